package com.lannevel.union.sdk;

import android.view.View;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.lannevel.union.sdk.ad.AdInfoModel;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.List;

/** A loaded interstitial of any network. */
public interface UnionInteractionAd {
    void render();

    void release();

    void resume();

    AdInfoModel getAdInfo();

    void setAdInfo(AdInfoModel adInfo);

    String source();

    String getSource();

    String getCpm();

    String getWfSort();

    String getTitle();

    boolean isValid();

    String getCacheTime();

    int getType();

    UnifiedInterstitialAD getUnifiedInterstitialAD();

    void setUnifiedInterstitialAD(UnifiedInterstitialAD ad);

    KsInterstitialAd getKsInterstitialAd();

    TTFullScreenVideoAd getTTFullScreenVideoAd();

    ExpressInterstitialAd getBdExpressInterstitialAd();

    void setBdExpressInterstitialAd(ExpressInterstitialAd ad);

    InteractionListener getInteractionListener();

    void setInteractionListener(InteractionListener listener);

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdClose();

        void onRenderSuccess(View view, float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    interface UnionInteractionAdListener {
        void onError(int code, String msg);

        void onLoad(List<UnionInteractionAd> ads);
    }
}
