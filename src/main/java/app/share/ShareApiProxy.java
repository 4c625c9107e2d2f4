/*
 * Implements the share API as a singleton that forwards every call to a share backend obtained
 * from the module manager. Each public method calls getBackend, which returns the cached backend
 * or asks the manager for the "share" module and keeps it only if it implements ShareBackend. With
 * no backend, the void methods only write an error log naming the method, and checkWXCallBack
 * returns false. The cached backend is the only state shared between calls.
 */
package app.share;

import app.log.Logger2;
import app.util.Messages;
import sdk.module.BaseModule;
import sdk.module.ModuleManager;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.ysdk.module.share.IShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;

/**
 * 分享模块代理。通过模块管理器动态获取分享实现；未启用或缺失分享模块时，安全降级，不影响主流程。
 */
public class ShareApiProxy implements IShareApi {
	/**
	 * Created lazily by getInstance and volatile, so the unlocked first check never sees a partly
	 * constructed proxy.
	 */
	private static volatile ShareApiProxy instance = null;

	/**
	 * Null until a lookup succeeds and never cleared after that, so a module that appears later is
	 * picked up, but a module that replaces it in the manager is not.
	 */
	private ShareBackend backend = null;

	/**
	 * Private, so getInstance is the only way to get the proxy.
	 */
	private ShareApiProxy() {
	}

	/**
	 * A failed lookup is not cached. With no manager, no "share" module, or a module that is not a
	 * ShareBackend, null comes back and the next call looks again.
	 */
	private ShareBackend getBackend() {
		if (backend != null) {
			return backend;
		}
		ModuleManager mgr = ModuleManager.getInstance();
		if (mgr != null) {
			BaseModule module = mgr.getModule("share");
			// instanceof is false for null, so a missing module also leaves backend null.
			if (module instanceof ShareBackend) {
				backend = (ShareBackend) module;
			}
		}
		return backend;
	}

	public static ShareApiProxy getInstance() {
		if (instance == null) {
			// The second check inside the lock stops two threads that both saw null from each
			// creating an instance.
			synchronized (ShareApiProxy.class) {
				if (instance == null) {
					instance = new ShareApiProxy();
				}
			}
		}
		return instance;
	}

	@Override
	public void captureScreen() {
		ShareBackend b = getBackend();
		if (b != null) {
			b.captureScreen();
		} else {
			// This fallback is used by every void method: log the method name and return with no
			// effect.
			Logger2.e("", Messages.format("captureScreen"));
		}
	}

	@Override
	public boolean checkWXCallBack(Intent intent) {
		ShareBackend b = getBackend();
		if (b != null) {
			return b.checkWXCallBack(intent);
		}

		Logger2.e("", Messages.format("checkWXCallBack"));
		// False tells the caller the intent was not handled, which is the same answer
		// DisabledShareBackend gives.
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ShareBackend b = getBackend();
		if (b != null) {
			b.onActivityResult(requestCode, resultCode, data);
		} else {
			Logger2.e("", Messages.format("onActivityResult"));
		}
	}

	@Override
	public void regShareCallBack(ShareCallBack callBack) {
		ShareBackend b = getBackend();
		if (b != null) {
			// Registration goes only to the current backend and is not stored here, so a backend
			// found later needs the callback registered again.
			b.regShareCallBack(callBack);
		} else {
			Logger2.e("", Messages.format("regShareCallBack"));
		}
	}

	@Override
	public void setScreenCapturer(IScreenImageCapturer capturer) {
		ShareBackend b = getBackend();
		if (b != null) {
			b.setScreenCapturer(capturer);
		} else {
			Logger2.e("", Messages.format("setScreenCapturer"));
		}
	}

	@Override
	public void share(Bitmap bmp, String platform, String title, String summary) {
		ShareBackend b = getBackend();
		if (b != null) {
			b.share(bmp, platform, title, summary);
		} else {
			Logger2.e("", Messages.format("share"));
		}
	}

	@Override
	public void shareToQQFriend(Bitmap bmp, String title, String summary, String extInfo) {
		ShareBackend b = getBackend();
		if (b != null) {
			b.shareToQQFriend(bmp, title, summary, extInfo);
		} else {
			Logger2.e("", Messages.format("shareToQQFriend"));
		}
	}

	@Override
	public void shareToQZone(Bitmap bmp, String title, String summary, String extInfo) {
		ShareBackend b = getBackend();
		if (b != null) {
			b.shareToQZone(bmp, title, summary, extInfo);
		} else {
			Logger2.e("", Messages.format("shareToQZone"));
		}
	}

	@Override
	public void shareToWXFriend(Bitmap bmp, String title, String summary, String extInfo) {
		ShareBackend b = getBackend();
		if (b != null) {
			b.shareToWXFriend(bmp, title, summary, extInfo);
		} else {
			Logger2.e("", Messages.format("shareToWXFriend"));
		}
	}

	@Override
	public void shareToWXTimeline(Bitmap bmp, String title, String summary, String extInfo) {
		ShareBackend b = getBackend();
		if (b != null) {
			b.shareToWXTimeline(bmp, title, summary, extInfo);
		} else {
			Logger2.e("", Messages.format("shareToWXTimeline"));
		}
	}

	@Override
	public void shareURLToQQFriend(String thumbUrl, String shareUrl, String title, String summary, String extInfo) {
		ShareBackend b = getBackend();
		if (b != null) {
			b.shareURLToQQFriend(thumbUrl, shareUrl, title, summary, extInfo);
		} else {
			Logger2.e("", Messages.format("shareURLToQQFriend"));
		}
	}

	@Override
	public void shareURLToQZone(String thumbUrl, String shareUrl, String title, String summary, String extInfo) {
		ShareBackend b = getBackend();
		if (b != null) {
			b.shareURLToQZone(thumbUrl, shareUrl, title, summary, extInfo);
		} else {
			Logger2.e("", Messages.format("shareURLToQZone"));
		}
	}

	@Override
	public void shareURLToWXFriend(String thumbUrl, String shareUrl, String title, String summary, String extInfo) {
		ShareBackend b = getBackend();
		if (b != null) {
			b.shareURLToWXFriend(thumbUrl, shareUrl, title, summary, extInfo);
		} else {
			Logger2.e("", Messages.format("shareURLToWXFriend"));
		}
	}

	@Override
	public void shareURLToWXTimeline(String thumbUrl, String shareUrl, String title, String summary, String extInfo) {
		ShareBackend b = getBackend();
		if (b != null) {
			b.shareURLToWXTimeline(thumbUrl, shareUrl, title, summary, extInfo);
		} else {
			Logger2.e("", Messages.format("shareURLToWXTimeline"));
		}
	}
}
