/* Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.baidu.mobads.sdk.api;

public class BDDialogParams {
    public int dlDialogType;
    public int dlDialogAnimStyle;

    public static class Builder {
        private final BDDialogParams p = new BDDialogParams();

        public Builder setDlDialogType(int type) { p.dlDialogType = type; return this; }

        public Builder setDlDialogAnimStyle(int style) { p.dlDialogAnimStyle = style; return this; }

        public BDDialogParams build() { return p; }
    }
}
