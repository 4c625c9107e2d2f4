package com.lannevel.adx.sdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The ad exchange's answer to one ad request: its bids (JSON "bids"). */
public class AdItem {
    private final List<Bid> bids = new ArrayList<>();

    public static AdItem fromJson(JSONObject json) {
        AdItem item = new AdItem();
        JSONArray array = json == null ? null : json.optJSONArray("bids");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) item.bids.add(Bid.fromJson(o));
        }
        return item;
    }

    public List<Bid> getBids() {
        return bids;
    }

    /** One ad: what it does when clicked (action), how long a splash shows, and its creative (admnative). */
    public static class Bid {
        private String uuid;
        private long slotId;
        private int action;
        private long slotWaitTime;
        private String extraInfo;
        private String adSystem;
        private String clickUrl;
        private String packageName;
        private List<String> backupList;
        private Admnative admnative;

        static Bid fromJson(JSONObject o) {
            Bid bid = new Bid();
            bid.uuid = o.optString("uuid");
            bid.slotId = o.optLong("slot_id");
            bid.action = o.optInt("action");
            bid.slotWaitTime = o.optLong("slot_wait_time", 5000);
            bid.extraInfo = o.optString("extra_info");
            bid.adSystem = o.optString("ad_system");
            bid.clickUrl = o.optString("click_url");
            bid.packageName = o.optString("package_name");
            JSONArray backup = o.optJSONArray("backup");
            if (backup != null) {
                bid.backupList = new ArrayList<>();
                for (int i = 0; i < backup.length(); i++) bid.backupList.add(backup.optString(i));
            }
            JSONObject ad = o.optJSONObject("admnative");
            bid.admnative = ad == null ? null : Admnative.fromJson(ad);
            return bid;
        }

        public String getUuid() { return uuid; }

        public long getSlotId() { return slotId; }

        public int getAction() { return action; }

        public long getSlotWaitTime() { return slotWaitTime; }

        public String getExtraInfo() { return extraInfo; }

        /** The system that serves the ad: "ownflow" (the exchange's own) or the SDK id that should fill the slot. */
        public String getAdSystem() { return adSystem; }

        public String getClickUrl() { return clickUrl; }

        public String getPackageName() { return packageName; }

        public List<String> getBackupList() { return backupList; }

        public Admnative getAdmnative() { return admnative; }

        /** The creative: its id and assets. */
        public static class Admnative {
            private long adId;
            private final List<Assets> assets = new ArrayList<>();

            static Admnative fromJson(JSONObject o) {
                Admnative ad = new Admnative();
                ad.adId = o.optLong("ad_id");
                JSONArray array = o.optJSONArray("assets");
                for (int i = 0; array != null && i < array.length(); i++) {
                    JSONObject a = array.optJSONObject(i);
                    if (a != null) ad.assets.add(Assets.fromJson(a));
                }
                return ad;
            }

            public long getAdId() { return adId; }

            public List<Assets> getAssets() { return assets; }

            public static class Assets {
                private Img img;
                private Img img2;
                private String title;
                private String data;
                private double duration;
                private String logoUrl;
                private String videoUrl;

                static Assets fromJson(JSONObject o) {
                    Assets a = new Assets();
                    a.img = Img.fromJson(o.optJSONObject("img"));
                    a.img2 = Img.fromJson(o.optJSONObject("img2"));
                    a.title = o.optString("title");
                    a.data = o.optString("data");
                    a.duration = o.optDouble("duration", 0);
                    a.logoUrl = o.optString("logo_url");
                    a.videoUrl = o.optString("video_url");
                    return a;
                }

                public Img getImg() { return img; }

                public Img getImg2() { return img2; }

                public String getTitle() { return title; }

                public String getData() { return data; }

                public double getDuration() { return duration; }

                public String getLogoUrl() { return logoUrl; }

                public String getVideoUrl() { return videoUrl; }

                public static class Img {
                    private String url;

                    static Img fromJson(JSONObject o) {
                        if (o == null) return null;
                        Img img = new Img();
                        img.url = o.optString("url");
                        return img;
                    }

                    public String getUrl() { return url; }
                }
            }
        }
    }
}
