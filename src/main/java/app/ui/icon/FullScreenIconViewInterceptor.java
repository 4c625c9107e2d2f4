/*
 * Notch adjustment with overlap handling switched on, so an icon is moved only where it actually
 * meets the notch; notch data comes from NotchManager.getAndroidPProvider().
 */
package app.ui.icon;

import notch.NotchManager;
import notch.NotchProvider;

import com.tencent.ysdk.shell.framework.d;

/**
 * desc: 对与刘海区域重叠的位置单独处理的IconViewInterceptor
 */
public class FullScreenIconViewInterceptor extends AbstractIconViewInterceptor {

	public FullScreenIconViewInterceptor(d platform) {
		super(platform);
	}

	@Override
	protected boolean isOverlapAllowed() {
		return true;
	}

	/**
	 * @return 刘海实例
	 */
	@Override
	protected NotchProvider getNotchInfo() {
		return NotchManager.getAndroidPProvider();
	}
}
