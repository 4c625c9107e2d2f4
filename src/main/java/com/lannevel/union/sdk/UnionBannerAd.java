package com.lannevel.union.sdk;

import com.lannevel.union.sdk.ad.AdInfoModel;

import java.util.List;

/** A loaded banner of any network. */
public interface UnionBannerAd {
    AdInfoModel getAdInfo();

    String getCpm();

    String getSource();

    boolean isValid();

    interface UnionBannerAdListener {
        void onError(int code, String msg);

        void onLoad(List<UnionBannerAd> ads);
    }
}
