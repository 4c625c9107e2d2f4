package app.bubble.animation;

/**
 * 图标控制器接口。
 * <p>定义加载与移除图标的行为。</p>
 */
public interface IconController {

    /**
     * 将图标增加到当前控制器中。
     *
     * @param icon 待加载的图标
     */
    void attachIcon(IconWidget icon);

    /**
     * 以指定键值加载图标。
     *
     * @param icon 待加载图标
     * @param key  图标逻辑键
     */
    void attachIconForKey(IconWidget icon, String key);

    /**
     * 将图标从控制器中移除。
     *
     * @param icon 需要移除的图标
     */
    void restoreSize(IconWidget icon);

    /**
     * 检查图标是否处于可用状态。
     *
     * @return true 表示可用
     */
    boolean isIconEnabled();

    /**
     * 停止正在运行的动画。
     */
    void cancel();

    /**
     * 添加监听器。
     *
     * @param listener 监听器
     */
    void addListener(IconControllerListener listener);

    /**
     * Lifecycle and count notifications for icons held by a controller.
     */
    interface IconControllerListener {
        void onIconReady();

        void onIconClosed();

        void onIconHidden();

        void onIconShown();

        void onIconRemoved();

        void onIconCountChanged(int count);
    }
}
