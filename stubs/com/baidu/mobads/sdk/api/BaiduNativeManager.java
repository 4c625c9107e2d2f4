/* Stand-in for the Baidu Mobads SDK (ad service, not rebuilt): only the members the ad aggregator calls. */
package com.baidu.mobads.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeManager extends BaiduAd {
    public BaiduNativeManager(Context context, String adPlaceId) {
        super(adPlaceId);
    }

    public void loadFeedAd(RequestParameters params, FeedAdListener listener) {
        load(err -> listener.onNativeFail(-1, err), () -> {
            List<NativeResponse> list = new ArrayList<>();
            list.add(new NativeResponse(adPlaceId, null));
            listener.onNativeLoad(list);
        });
    }

    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNoAd(int code, String msg);

        void onNativeFail(int code, String msg);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }
}
