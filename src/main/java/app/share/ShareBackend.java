/*
 * Declares the share operations that ShareApiProxy delegates to, one for each IShareApi method and
 * with the same parameters. A "share" module is used by the proxy only if it implements this
 * interface.
 */
package app.share;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * 分享能力后端接口。
 */
public interface ShareBackend {
    void captureScreen();

    /**
     * The proxy returns this result unchanged whenever a backend exists.
     */
    boolean checkWXCallBack(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The implementation decides whether and when it calls the registered callback.
     */
    void regShareCallBack(com.tencent.ysdk.module.share.ShareCallBack callBack);

    void setScreenCapturer(IScreenImageCapturer capturer);

    void share(Bitmap bmp, String platform, String title, String summary);

    void shareToQQFriend(Bitmap bmp, String title, String summary, String extInfo);

    void shareToQZone(Bitmap bmp, String title, String summary, String extInfo);

    void shareToWXFriend(Bitmap bmp, String title, String summary, String extInfo);

    void shareToWXTimeline(Bitmap bmp, String title, String summary, String extInfo);

    void shareURLToQQFriend(String thumbUrl, String shareUrl, String title, String summary, String extInfo);

    void shareURLToQZone(String thumbUrl, String shareUrl, String title, String summary, String extInfo);

    void shareURLToWXFriend(String thumbUrl, String shareUrl, String title, String summary, String extInfo);

    void shareURLToWXTimeline(String thumbUrl, String shareUrl, String title, String summary, String extInfo);
}
