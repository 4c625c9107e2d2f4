/*
 * Keeps a floating icon clear of a screen notch by clamping a proposed position in place.
 * intercept reads notch data from the subclass's provider and, only when a notch exists and both
 * target and location are present, takes the portrait or landscape path and returns true;
 * otherwise it returns false and leaves the location untouched. Each path also rewrites the shared
 * bounds rectangle with the movable area, which getBounds returns. Subclasses choose the provider
 * and, through isOverlapAllowed, whether an icon may sit beside the notch rather than being kept
 * off its whole band.
 */
package app.ui.icon;

import app.bubble.animation.IconWidget;
import app.log.Logger2;
import app.netinfo.DeviceInfo2;
import app.util.screen.ScreenUtils;
import notch.NotchInfo;
import notch.NotchProvider;

import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.tencent.ysdk.shell.framework.d;

/**
 * desc: IconViewInterceptor的抽象类，分竖屏和横屏对刘海和全面屏适配
 */
public abstract class AbstractIconViewInterceptor implements IconViewInterceptor {

	private static final String TAG = "AbstractIconViewInterceptor";
	/**
	 * One Rect reused by every intercept and handed out by getBounds, so callers see it change; it
	 * stays all zero until a notched screen is handled.
	 */
	private Rect bounds = new Rect();
	private d platform;

	public AbstractIconViewInterceptor(d platform) {
		this.platform = platform;
	}

	/**
	 * A null provider makes intercept log and return false.
	 */
	protected abstract NotchProvider getNotchInfo();

	/**
	 * @return 是否对与刘海区域重叠的位置单独处理
	 */
	protected boolean isOverlapAllowed() {
		// When true, an untrusted location is adjusted only where the icon actually meets the
		// notch; when false, the full notch height or width is kept clear.
		return false;
	}

	/**
	 * 矫正图标控件。用于限制图标控件在父视图布局中的坐标位置
	 */
	@Override
	public boolean intercept(View target, Point location, boolean trustedLocation) {
		NotchProvider iNotch = getNotchInfo();
		if (iNotch == null) {
			Logger2.log(TAG, "iNotch null");
			return false;
		}

		NotchInfo notchInfo = iNotch.getNotchInfo(platform.b());
		if (!notchInfo.hasNotch()) {
			// With no notch nothing changes and false is returned; bounds keep whatever the last
			// notched call left.
			return false;
		}
		if (target == null) {
			Logger2.log(TAG, "target null");
			return false;
		}
		if (location == null) {
			Logger2.log(TAG, "location null");
			return false;
		}

		int ori = DeviceInfo2.getOrientation(platform.b());
		// Orientations other than landscape and portrait reach no adjusting branch, yet true is
		// still returned.
		applyPlacement(target, ori, notchInfo, location, trustedLocation);
		return true;
	}

	/**
	 * 按屏幕方向修正图标位置
	 * @param notchInfo 刘海的尺寸参数
	 */
	private void applyPlacement(View target, int ori, NotchInfo notchInfo, Point location, boolean trustedLocation) {
		Rect rect = notchInfo.getRect();
		// The screen width and height serve as the window size for both orientation paths.
		int physicalWidth = ScreenUtils.getScreenWidth(platform.b());
		int physicalHeight = ScreenUtils.getScreenHeight(platform.b());

		Logger2.log(TAG, "ori = " + ori);
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			adjustHorizontal(physicalWidth, physicalHeight, rect, target, location, trustedLocation);
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			adjustVertical(physicalWidth, physicalHeight, rect, target, location, trustedLocation);
		}
	}

	/**
	 * 竖屏设定
	 */
	private void adjustVertical(int popupWidth, int popupHeight, Rect rect, View target, Point location,
			boolean trustedLocation) {

		// 竖屏方向，对y刘海特殊处理，其余一致
		final int yPadding = rect.bottom - rect.top;

		// 可移动范围扣除刘海高度
		bounds.top = bounds.left = 0;
		bounds.right = popupWidth;
		// The movable area is the full width and the screen height less the notch height; a notch
		// from 0 to 80 on a 2400 px screen gives a bounds bottom of 2320.
		bounds.bottom = popupHeight - yPadding;

		// Take a notch from x 400 to 680 and an icon 100 wide. At x 350 the icon overlaps (350 >
		// 300 and < 680), so y is kept below the notch; at x 200 only the lower edge is clamped,
		// and y 10 stays.
		if (isOverlapAllowed() && !trustedLocation) {
			if (overlapsX(location, rect, target)) {
				clampY(popupHeight, target, location, yPadding);
			} else {
				if (location.y > popupHeight - target.getHeight()) {
					location.y = popupHeight - target.getHeight();
				}
			}
		} else {
			// A trusted location, or a subclass without overlap handling, always keeps y below the
			// notch height.
			clampY(popupHeight, target, location, yPadding);
		}
	}

	/**
	 * 夹紧y坐标，限制图标控件在父视图布局中的y坐标位置约束
	 * @param physicalHeight 屏幕物理高度
	 * @param yPadding y坐标内边距
	 */
	private void clampY(int physicalHeight, View target, Point location, int yPadding) {
		// The top limit is the notch height; the bottom limit is the whole height minus the
		// target's own height, not bounds.bottom.
		if (location.y <= yPadding) {
			location.y = yPadding;
		} else if (location.y > physicalHeight - target.getHeight()) {
			location.y = physicalHeight - target.getHeight();
		}
	}

	/**
	 * 判断是否位于x坐标轴区间内
	 */
	private boolean overlapsX(Point location, Rect rect, View target) {
		// IconWidget使用其图标宽度，否则使用测量宽度
		int targetWidth = target.getMeasuredWidth();
		if (target instanceof IconWidget) {
			// For an IconWidget the icon width replaces the measured width, so a wrapping view is
			// tested by its icon size alone.
			targetWidth = ((IconWidget) target).getIconWidth();
		}
		int width = targetWidth;
		// Both ends are open, so an icon whose right edge exactly touches the notch's left edge
		// does not count as overlapping.
		return location.x > rect.left - width && location.x < rect.right;
	}

	/**
	 * 横屏设定
	 */
	private void adjustHorizontal(int popupWidth, int popupHeight, Rect rect, View target, Point location,
			boolean trustedLocation) {
		// 横屏方向，对x刘海特殊处理
		final int xPadding = rect.right - rect.left;

		// 可移动范围扣除刘海宽度
		bounds.left = bounds.top = 0;
		bounds.right = popupWidth - xPadding;
		bounds.bottom = popupHeight;

		// 刘海位于左边缘时修正刘海内部的位置，否则修正刘海外部的位置
		if (isOverlapAllowed() && !trustedLocation) {
			// A notch that starts at x 0 sits on the left edge; any other notch is treated as
			// lying further right.
			if (rect.left == 0) {
				clampXInsideNotch(popupWidth, rect, target, location, xPadding);
			} else {
				clampXOutsideNotch(rect, target, location);
			}
		} else {
			clampX(popupWidth, target, location, xPadding);
		}
	}

	/**
	 * 判断位于y坐标轴区间内，修正在刘海内部的x坐标位置
	 * @param popupWidth 窗口宽度
	 * @param xPadding x坐标内边距
	 */
	private void clampXInsideNotch(int popupWidth, Rect rect, View target, Point location, int xPadding) {
		if (overlapsY(location, rect, target)) {
			// Only in the notch's rows is x pushed past the notch width; elsewhere the icon may
			// slide to x 0 beside the notch, and its right edge is always kept on screen.
			if (location.x < xPadding) {
				location.x = xPadding;
			} else if (location.x > popupWidth - target.getWidth()) {
				location.x = popupWidth - target.getWidth();
			}
		} else {
			if (location.x > popupWidth - target.getWidth()) {
				location.x = popupWidth - target.getWidth();
			}
		}
	}

	/**
	 * 修正x坐标在屏幕宽度中的位置
	 * @param popupWidth 窗口宽度
	 * @param xPadding x坐标内边距
	 */
	private void clampX(int popupWidth, View target, Point location, int xPadding) {
		Logger2.log(TAG, "modifyLocationX width = " + xPadding);
		// Padding is taken on both sides: with a 2340 px width, an 80 px notch and a 150 px icon,
		// x ends up between 80 and 2110.
		if (location.x <= xPadding) {
			location.x = xPadding;
		} else if (location.x > popupWidth - xPadding - target.getWidth()) {
			location.x = popupWidth - xPadding - target.getWidth();
		}
	}

	/**
	 * 判断位于y坐标轴区间内，修正在刘海外部的x坐标位置
	 */
	private void clampXOutsideNotch(Rect rect, View target, Point location) {
		boolean edge = false;
		if (overlapsY(location, rect, target)) {
			// In the notch's rows the icon's right edge stops at the notch: a rect.left of 2260
			// and an icon width of 150 cap x at 2110.
			if (location.x > rect.left - target.getWidth()) {
				location.x = rect.left - target.getWidth();
				edge = true;
			} else if (location.x > 0) {
				edge = true;
			}
		} else if (location.x > 0) {
			edge = true;
		}
		// Any x of zero or below that was not capped at the notch ends at 0.
		if (!edge) {
			location.x = 0;
		}
	}

	/**
	 * 判断是否位于y坐标轴区间内
	 */
	private boolean overlapsY(Point location, Rect rect, View target) {
		// IconWidget使用其图标高度，否则使用测量高度
		int targetHeight = target.getMeasuredHeight();
		if (target instanceof IconWidget) {
			targetHeight = ((IconWidget) target).getIconHeight();
		}
		int height = targetHeight;
		// This is an open interval as in overlapsX: the icon meets the notch's rows when its top
		// is above rect.bottom and its bottom is below rect.top.
		return location.y > rect.top - height && location.y < rect.bottom;
	}

	/**
	 * 获取一个矩形，用来限制图标移动范围
	 */
	@Override
	public Rect getBounds() {
		// The live shared rectangle, not a copy.
		return bounds;
	}

}
