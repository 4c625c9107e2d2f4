/*
 * Notch adjustment with the default strict clamping, which takes its notch data from
 * NotchManager.getProvider().
 */
package app.ui.icon;

import notch.NotchManager;
import notch.NotchProvider;

import com.tencent.ysdk.shell.framework.d;

/**
 * desc: 用于支持刘海屏的IconViewInterceptor
 */
public class NotchIconViewInterceptor extends AbstractIconViewInterceptor {

	public NotchIconViewInterceptor(d platform) {
		super(platform);
	}

	/**
	 * @return 刘海实例
	 */
	@Override
	protected NotchProvider getNotchInfo() {
		return NotchManager.getProvider();
	}
}
