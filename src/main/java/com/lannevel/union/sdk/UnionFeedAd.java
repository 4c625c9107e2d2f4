package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/** A loaded feed ad of any network. */
public interface UnionFeedAd {
    AdInfoModel getAdInfo();

    boolean isValid();

    String getCpm();

    String getWfSort();

    String getCacheTime();

    String source();

    NativeResponse getSspFeedAd();

    NativeExpressADView getGdtExpressFeedAd();

    KsFeedAd getKsFeedAd();

    TTNativeExpressAd getTtNativeExpressAd();

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    DislikeCallback getDislikeCallback();

    void setDislikeCallback(DislikeCallback callback);

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);
    }

    /** The user closed the ad (position, reason, whether the close is enforced). */
    interface DislikeCallback {
        void onSelected(int position, String value, boolean enforce);
    }

    interface UnionFeedAdListener {
        void onError(int code, String msg);

        void onLoad(List<UnionFeedAd> ads);
    }
}
