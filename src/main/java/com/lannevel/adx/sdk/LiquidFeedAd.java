package com.lannevel.adx.sdk;

import java.util.List;

/** A feed ad from the ad exchange. */
public interface LiquidFeedAd {
    String getPayload();

    String getUuid();

    String getExtraInfo();

    interface FeedAdListener {
        void onError(int code, String msg);

        void onLoad(List<LiquidFeedAd> ads);
    }
}
