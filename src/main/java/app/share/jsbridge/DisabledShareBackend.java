/*
 * Provides a share backend that uses the module name "share" but does nothing: every capture,
 * share and registration method is empty, and checkWXCallBack returns false. When this module is
 * installed, ShareApiProxy finds a backend, so calls are silently dropped instead of producing the
 * proxy's error logs.
 */
package app.share.jsbridge;

import sdk.module.BaseModule;
import app.share.ShareBackend;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * 分享模块的空实现：方法为 no-op。
 */
public class DisabledShareBackend extends BaseModule implements ShareBackend {
	public DisabledShareBackend() {
		// This is the same string the proxy passes to getModule, so the two must stay in step.
		this.name = "share";
	}

	@Override
	public void initialize() {
	}

    @Override
    public void captureScreen() {
    }

    @Override
    public boolean checkWXCallBack(Intent intent) {
        // Never reports the intent as handled.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void regShareCallBack(com.tencent.ysdk.module.share.ShareCallBack callBack) {
    }

    @Override
    public void setScreenCapturer(IScreenImageCapturer capturer) {
    }

    @Override
    public void share(Bitmap bmp, String platform, String title, String summary) {
    }

    @Override
    public void shareToQQFriend(Bitmap bmp, String title, String summary, String extInfo) {
    }

    @Override
    public void shareToQZone(Bitmap bmp, String title, String summary, String extInfo) {
    }

    @Override
    public void shareToWXFriend(Bitmap bmp, String title, String summary, String extInfo) {
    }

    @Override
    public void shareToWXTimeline(Bitmap bmp, String title, String summary, String extInfo) {
    }

    @Override
    public void shareURLToQQFriend(String thumbUrl, String shareUrl, String title, String summary, String extInfo) {
    }

    @Override
    public void shareURLToQZone(String thumbUrl, String shareUrl, String title, String summary, String extInfo) {
    }

    @Override
    public void shareURLToWXFriend(String thumbUrl, String shareUrl, String title, String summary, String extInfo) {
    }

    @Override
    public void shareURLToWXTimeline(String thumbUrl, String shareUrl, String title, String summary, String extInfo) {
    }

    /**
     * Empty inner class that ShareContext uses as its record type.
     */
    public class ShareRecord {
	}
}
