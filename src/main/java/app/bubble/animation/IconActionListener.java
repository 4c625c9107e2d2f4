package app.bubble.animation;

import android.view.View;

/**
 * 图标交互事件监听器
 * <p>本接口定义了一组回调方法，
 * 用于监听用户在图标上的触摸操作以及隐藏的触发。</p>
 */
public interface IconActionListener {
    /**
     * 隐藏触发回调
     * <p>当图标需要隐藏时被调用。</p>
     *
     * @param edge 图标当前依附的屏幕边缘代码
     * @param icon 需要隐藏的图标实例
     */
    void onHide(int edge, IconWidget icon);

    /**
     * 触摸开始回调
     * <p>当图标收到触摸事件时被调用。</p>
     *
     * @param view 触发触摸事件的 {@link View} 实例
     */
    void onTouchStart(View view);

    /**
     * 触摸结束回调
     * <p>当触摸操作抬起或取消时被调用。</p>
     */
    void onTouchEnd();
}
