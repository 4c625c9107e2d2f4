package com.lannevel.adx.sdk.entity;

import java.util.List;

/** The ad exchange's settings (JSON "data.as"): waterfall layers, bid sources and switches. */
public class AdSetting {
    public Data data;

    public static class Data {
        public As as;

        public static class As {
            public static class Wf {
                /** One waterfall layer: unit id (si), source (id), placement (pi), position, valid time, prices. */
                public static class So {
                    public String si;
                    public String id;
                    public String pi;
                    public int pos;
                    public long vt;
                    public String cpm;
                    public String rpm;
                    public String vat;
                    public int st;

                    public String getSi() { return si; }

                    public String getId() { return id; }

                    public String getPi() { return pi; }

                    public int getPos() { return pos; }

                    public long getVt() { return vt; }

                    public String getCpm() { return cpm; }

                    public String getRpm() { return rpm; }

                    public String getVat() { return vat; }

                    public int getSt() { return st; }
                }

                /** One bidding source: unit id (si), source (id), valid time. */
                public static class Bso {
                    public String si;
                    public String id;
                    public long vt;

                    public String getSi() { return si; }

                    public String getId() { return id; }

                    public long getVt() { return vt; }
                }
            }

            /** Error codes and messages to report per source. */
            public static class Ermr {
                public List<String> er_cd;
                public List<String> er_ms;

                public List<String> getEr_cd() { return er_cd; }

                public List<String> getEr_ms() { return er_ms; }
            }

            public static class DropReplaceID {
                public int dpCnt;
                public List<String> sil;
                public String si;

                public int getDpCnt() { return dpCnt; }

                public List<String> getSil() { return sil; }

                public String getSi() { return si; }
            }

            /** Bidding request control. */
            public static class Brc {
                public int bbt;
                public int bst;
                public int brt;
                public int bmc;

                public int getBbt() { return bbt; }

                public int getBst() { return bst; }

                public int getBrt() { return brt; }

                public int getBmc() { return bmc; }

                public static class Sw {
                }
            }

            /** Bidding data report switch. */
            public static class Bdr {
            }
        }
    }
}
