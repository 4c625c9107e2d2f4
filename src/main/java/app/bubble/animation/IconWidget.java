package app.bubble.animation;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 浮动图标接口
 * <p>定义浮动菜单图标的显示、动画、红点以及监听器设置等操作，
 * 触摸处理由 {@link TouchStrategy} 负责。</p>
 */
public interface IconWidget {

    /**
     * 获取图标对应的 {@link View}
     *
     * @return 图标视图
     */
    View asView();

    /**
     * Stops a running fade-in and allows fadeIn to start again.
     */
    void cancelFade();

    /**
     * Extra inset in pixels added around the icon; IconView always returns 0.
     */
    int getExtraInset();

    /**
     * 获取当前图标宽度（像素）
     *
     * @return 图标宽度
     */
    int getIconWidth();

    /**
     * 获取当前图标高度（像素）
     *
     * @return 图标高度
     */
    int getIconHeight();

    /**
     * 图标渐显
     * <p>通过 alpha 动画将图标逐渐显示。</p>
     */
    void fadeIn();

    /**
     * 设置图标依附的屏幕边缘
     *
     * @param edge 边缘位置代码
     */
    void setEdge(int edge);

    /**
     * 获取当前图标依附的屏幕边缘
     *
     * @return 边缘代码，取值同 {@link #setEdge}
     */
    int getEdge();

    /**
     * 结束触摸状态
     * <p>清除触摸动画，通知触摸事件监听器，
     * 并回调布局变化监听器。</p>
     */
    void endTouch();

    /**
     * 清除图标上已开始的动画
     */
    void clearIconAnimation();

    /**
     * 延迟通知边缘位置变化
     * <p>延迟一定时间后通知监听器当前边缘位置。</p>
     */
    void scheduleEdgeNotify();

    /**
     * 获取图标图片的 {@link View} 实例
     *
     * @return 图标图片对应的 {@link View}
     */
    View getIconImage();

    /**
     * 图标进入屏幕时调用
     * <p>延迟通知边缘位置。</p>
     */
    void enterScreen();

    /**
     * Strategy that receives this icon's touch events.
     */
    TouchStrategy getTouchStrategy();

    /**
     * 立即执行渐隐动画
     */
    void fadeToTranslucentNow();

    /**
     * 设置图标的位图资源
     *
     * @param icon 要显示的新图标位图
     */
    void setIconBitmap(Bitmap icon);

    /**
     * 设置布局变化监听器
     *
     * @param listener 监听器实例
     */
    void setMoveListener(BubbleLayoutListener listener);

    /**
     * 设置触摸事件动作监听器
     *
     * @param listener 触摸监听器
     */
    void setActionListener(IconActionListener listener);

    /**
     * 控制红点（未读事件）显隐
     *
     * @param mRedPointVisible 是否显示
     */
    void setRedDotsVisible(boolean mRedPointVisible);

    /**
     * 计划隐藏当前图标
     * <p>通过 Handler 发送隐藏消息，可选择
     * 延迟 300ms 后再执行。</p>
     *
     * @param delay 是否延迟 300ms 后再“隐藏”
     * @param icon 需要“隐藏”的图标实例
     */
    void scheduleHide(boolean delay, IconWidget icon);

}
