package app.bubble.animation;

/**
 * 图标可见性状态变更回调
 * <p>用于向外部通知图标的可见性变化。</p>
 */
public interface VisibilityCallback {
    /**
     * 图标显示时触发
     */
    void onCancel();

    /**
     * 图标隐藏时触发
     */
    void onHide();
}
