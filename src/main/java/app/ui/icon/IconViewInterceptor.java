package app.ui.icon;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

/**
 * desc: 图标控件调整器，矫正图标控件
 */
public interface IconViewInterceptor {

	/**
	 * 矫正图标控件。调整图标控件在父视图布局中的坐标位置
	 * @param target 要被矫正的图标控件
	 * @param location 图标实际位置
	 * @return 是否成功矫正图标控件
	 */
	boolean intercept(View target, Point location, boolean trustedPosition);

	/**
	 * 获取一个矩形，用来限制图标移动范围
	 * @return 图标移动的限定范围
	 */
	Rect getBounds();
}
