/*
 * Floating icon view that inflates its layout and sizes the icon from config or from the layout.
 * It forwards each touch to the TouchStrategy after resetting alpha, notifying listeners and
 * cancelling pending dim and hide messages. Timed work (dimming, fading, edge notices and hiding)
 * runs through one handler keyed by message codes, which callers schedule with enterScreen,
 * scheduleEdgeNotify, scheduleHide and fadeToTranslucentNow. The edge field, set from outside,
 * picks which red dot shows and is passed along in edge and hide callbacks.
 */
package app.bubble.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.ysdk.shell.framework.d;

import app.log.Logger2;
import app.resource.ResourceUtils;
import app.util.anim.AnimatorFactory;
import app.util.screen.ScreenUtils;
import app.util.thread.ThreadManager;
import floatmenu.view.FloatMenuConfig;

/**
 * 浮动图标入口UI视图类
 * <p>本类继承自 {@link LinearLayout} 并实现 {@link IconWidget}，
 * 用于渲染浮动菜单图标及其相关交互控件，
 * 同时委托 {@link TouchStrategy} 负责触摸策略处理。</p>
 */
public class IconView extends LinearLayout implements IconWidget {

    private static final String TAG = "YSDK_ICON_VIEW";
    /**
     * This code carries the icon to hide in message.obj.
     */
    private static final int PROCESSOR_HIDDEN = -1;
    /**
     * This code dims the icon image, and every ACTION_DOWN removes it.
     */
    private static final int PROCESSOR_INIT_RED_DOT = 1;
    private static final int PROCESSOR_FADE_DELAY = 448;
    private static final int PROCESSOR_EDGE_NOTIFY = 896;
    private static final int PROCESSOR_INIT_IMAGE = 1792;
    private View iconLayout;
    private ImageView iconImage;
    private Bitmap iconBitmap;
    private Animation rotateAnimation;
    private int iconWidth;
    private int iconHeight;
    /**
     * Edge code: 0 shows redRight, 2 shows redDown, 3 shows redUp, and any other value shows
     * redLeft.
     */
    private int edge = 0;
    /**
     * Gates the spinning rotation started on ACTION_DOWN.
     */
    private boolean animationEnabled = false;
    private TouchStrategy touchStrategy;
    private IconActionListener actionListener;
    private BubbleLayoutListener moveListener;
    /**
     * Filled by fadeToTranslucent with the view's position in its window.
     */
    private int[] windowLocation = new int[2];
    private ImageView redLeft;
    private ImageView redRight;
    private ImageView redUp;
    private ImageView redDown;
    /**
     * Dispatches the message codes; an unknown code does nothing.
     */
    private Handler handler = new Handler(d.k().a(0)) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case PROCESSOR_INIT_RED_DOT:
                    dimIcon();
                    return;
                case PROCESSOR_FADE_DELAY:
                    fadeToTranslucent();
                    return;
                case PROCESSOR_EDGE_NOTIFY:
                    notifyEdge();
                    return;
                case PROCESSOR_INIT_IMAGE:
                    notifyEdgeOnEnter();
                    return;
                case PROCESSOR_HIDDEN:
                    // Only an IconWidget payload is hidden; any other payload is dropped.
                    if (message.obj instanceof IconWidget) {
                        hideIcon((IconWidget) message.obj);
                        return;
                    }
                    break;
            }
        }
    };
    private Animator fadeAnimator;
    private ThreadManager threadManager = ThreadManager.getInstance();
    private boolean fading;

    /**
     * 构造方法
     * <p>初始化布局与图标控件，设置触摸策略。</p>
     *
     * @param context       上下文
     * @param touchStrategy 图标的触摸策略
     */
    public IconView(Context context, TouchStrategy touchStrategy) {
        super(context);
        this.touchStrategy = touchStrategy;
        LayoutInflater.from(context).inflate(ResourceUtils.getLayout("com_tencent_ysdk_icon_icon_view"), this);
        iconLayout = findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_icon_layout"));
        iconImage = findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_icon"));

        redLeft = findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_icon_redl"));
        redRight = findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_icon_redr"));
        redUp = findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_icon_redu"));
        redDown = findViewById(ResourceUtils.getId("com_tencent_ysdk_icon_icon_redd"));

        // Starts from the layout's own dimensions.
        iconWidth = iconLayout.getLayoutParams().width;
        iconHeight = iconLayout.getLayoutParams().height;
        int configWidth = FloatMenuConfig.getInstance().getIconSizeWidth();
        int configHeight = FloatMenuConfig.getInstance().getIconSizeHeight();
        // Config sizes override the layout only when both are positive, converted from dp.
        if (configWidth > 0 && configHeight > 0) {
            iconWidth = ScreenUtils.dpToPx(getContext(), configWidth);
            iconHeight = ScreenUtils.dpToPx(getContext(), configHeight);
        }
        // The container and the image are given the same size, so the image fills the container.
        ViewGroup.LayoutParams params = iconLayout.getLayoutParams();
        params.width = iconWidth;
        params.height = iconHeight;
        ViewGroup.LayoutParams viewparam = iconImage.getLayoutParams();
        viewparam.width = iconWidth;
        viewparam.height = iconHeight;
        initRotateAnimation();
    }

    /**
     * 同步更新图标位图
     * <p>在主线程直接刷新 ImageView，否则切换到主线程刷新。</p>
     */
    private void applyBitmap() {
        try {
            // setImageBitmap must run on the main thread; off it, the update is posted and reads
            // iconBitmap when it runs, so it shows whatever bitmap is current at that moment.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                iconImage.setImageBitmap(iconBitmap);
                return;
            }
            threadManager.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    iconImage.setImageBitmap(iconBitmap);
                }
            });
        } catch (Exception e) {
            Logger2.e(TAG, e);

        }
    }

    /**
     * 通知布局变化监听器
     * <p>将当前图标边缘位置告知监听器。</p>
     */
    private void notifyEdge() {
        // If onPositionChanged throws IllegalArgumentException, the code falls back to
        // onLayoutChanged, read through a local copy of the listener.
        try {
            if (moveListener != null) {
                moveListener.onPositionChanged(edge, this);
            }
        } catch (IllegalArgumentException e1) {
            e1.printStackTrace();
            BubbleLayoutListener local = moveListener;
            if (local != null) {
                local.onLayoutChanged();
            }
        }
    }

    /**
     * 初始化旋转动画资源
     * <p>创建并缓存
     * {@link #rotateAnimation}。</p>
     */
    private void initRotateAnimation() {
        if (rotateAnimation == null) {
            // Spins from 359 to 0 degrees around the center once every 800 ms at even speed,
            // repeating until endTouch clears it.
            rotateAnimation = new RotateAnimation(359, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(800);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
        }
    }

    /**
     * 处理图标隐藏逻辑
     * <p>恢复图标透明度，并通知动作监听器隐藏。</p>
     *
     * @param hideAble 需要隐藏的图标
     */
    private void hideIcon(IconWidget hideAble) {
        // Full opacity is restored before the listener is asked to hide the icon.
        iconImage.setAlpha(1.0f);
        Logger2.i(TAG, "hideIcon edge : " + edge);
        if (actionListener != null) {
            actionListener.onHide(edge, hideAble);
        }
    }

    /**
     * 图标渐隐动画
     * <p>在 300ms 内将透明度从 0.35 降到 0。</p>
     */
    private void fadeToTranslucent() {
        getLocationInWindow(windowLocation);
        // Animates the whole view's alpha from a forced 0.35 down to 0 over 300 ms, whatever the
        // current alpha is.
        ValueAnimator fade = ObjectAnimator.ofFloat(this, ALPHA, 0.35f, 0.0f);
        fade.setDuration(300);
        fade.start();
    }

    /**
     * 图标半透明动画
     * <p>将图标图片的透明度从 1 降到 0.5 并保持。</p>
     */
    private void dimIcon() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.5f);
        alphaAnimation.setDuration(300);
        // Fill-after keeps the image at half opacity once the 300 ms view animation ends, while
        // the image's alpha property itself stays unchanged.
        alphaAnimation.setFillAfter(true);
        iconImage.startAnimation(alphaAnimation);
    }

    /**
     * 对应进入屏幕后计划的边缘通知
     * <p>实际执行
     * {@link #notifyEdge()}。</p>
     */
    private void notifyEdgeOnEnter() {
        notifyEdge();
    }

    /**
     * 按照当前位置更改红点位置
     */
    private void showRedDotForEdge() {
        // Exactly one dot ends up visible: edges 2 and 3 use the vertical pair, and all other
        // edges use the horizontal pair.
        switch (edge) {
            case 2:
            case 3:
                redRight.setVisibility(View.INVISIBLE);
                redLeft.setVisibility(View.INVISIBLE);
                if (edge == 2) {
                    redUp.setVisibility(View.INVISIBLE);
                    redDown.setVisibility(View.VISIBLE);
                } else {
                    redDown.setVisibility(View.INVISIBLE);
                    redUp.setVisibility(View.VISIBLE);
                }
                break;
            default:
                redUp.setVisibility(View.INVISIBLE);
                if (edge == 0) {
                    redLeft.setVisibility(View.INVISIBLE);
                    redDown.setVisibility(View.INVISIBLE);
                    redRight.setVisibility(View.VISIBLE);
                } else {
                    redRight.setVisibility(View.INVISIBLE);
                    redDown.setVisibility(View.INVISIBLE);
                    redLeft.setVisibility(View.VISIBLE);
                }
        }
    }

    @Override
    public void setEdge(int edge) {
        this.edge = edge;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs for every action, not just DOWN, and only when an action listener is set; alpha is
        // reset to 1 each time.
        if (actionListener != null) {
            actionListener.onTouchStart(this);
            setAlpha(1.0f);
        }
        if (moveListener != null) {
            moveListener.onLayoutChanged();
        }
        if (touchStrategy != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (animationEnabled) {
                        iconImage.startAnimation(rotateAnimation);
                    }
                    // A new press cancels pending dim and hide messages, so an icon that is being
                    // touched is neither dimmed nor hidden by them.
                    handler.removeMessages(PROCESSOR_INIT_RED_DOT);
                    handler.removeMessages(PROCESSOR_HIDDEN);
                    break;
                case MotionEvent.ACTION_CANCEL:
                // endTouch runs before the strategy sees the UP, so listeners learn that the touch
                // ended before any click or snap callback.
                case MotionEvent.ACTION_UP:
                    endTouch();
                    break;
                default:
            }
            touchStrategy.onTouch(iconLayout, ev);
        }
        // Consumes every event, so children never get touches directly; the strategy is handed
        // iconLayout, not this view.
        return true;
    }

    @Override
    public int getEdge() {
        return edge;
    }

    @Override
    public void endTouch() {
        iconImage.clearAnimation();
        if (actionListener != null) {
            actionListener.onTouchEnd();
        }
        if (moveListener != null) {
            moveListener.onLayoutChanged();
        }
    }

    @Override
    public void clearIconAnimation() {
        // Clears only an animation that has started; one that has not started yet stays in place.
        if (iconLayout.getAnimation() == null || iconLayout.getAnimation().hasStarted() == false)
            return;

        iconLayout.clearAnimation();
    }

    @Override
    public void scheduleEdgeNotify() {
        Message message = Message.obtain();
        message.what = PROCESSOR_EDGE_NOTIFY;
        // Each call queues its own notice 200 ms later, and earlier notices are not removed.
        handler.sendMessageDelayed(message, 200);
    }

    @Override
    public int getIconHeight() {
        return iconHeight;
    }

    @Override
    public View getIconImage() {
        return iconImage;
    }

    @Override
    public void enterScreen() {
        Logger2.i(TAG, "enter");
        Message message = Message.obtain();
        message.what = PROCESSOR_INIT_IMAGE;
        // 500 ms after entering, this code runs notifyEdge.
        handler.sendMessageDelayed(message, 500);
    }

    @Override
    public int getIconWidth() {
        return iconWidth;
    }

    @Override
    public void fadeIn() {
        // Ignored while fading is set, and only cancelFade clears that flag, so each repeat
        // fade-in needs a cancelFade first.
        if (fading) return;
        try {
            fading = true;
            // An IllegalArgumentException while building or starting the animator is swallowed,
            // and fading stays true.
            fadeAnimator = AnimatorFactory.createAlphaAnimator(this, 0.35f, 1f);
            fadeAnimator.setDuration(300);
            fadeAnimator.start();
        } catch (IllegalArgumentException e1) {
        }
    }

    @Override
    public int getExtraInset() {
        return 0;
    }

    @Override
    public View asView() {
        return this;
    }

    @Override
    public void cancelFade() {
        fading = false;
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.cancel();
        }
    }

    @Override
    public TouchStrategy getTouchStrategy() {
        return touchStrategy;
    }

    @Override
    public void fadeToTranslucentNow() {
        Message message = Message.obtain();
        message.what = PROCESSOR_FADE_DELAY;
        // dispatchMessage runs handleMessage right away on the calling thread instead of queueing
        // it on the handler's looper.
        handler.dispatchMessage(message);
    }

    @Override
    public void setMoveListener(BubbleLayoutListener listener) {
        this.moveListener = listener;
    }

    @Override
    public void setActionListener(IconActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setIconBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            Logger2.e(TAG, "Icon bitmap is Empty can`t update");
            return;
        }
        // Skips only the same instance by reference; a different bitmap with equal pixels is still
        // applied.
        if (iconBitmap != null && iconBitmap == bitmap) return;
        iconBitmap = bitmap;
        applyBitmap();
    }

    @Override
    public void setRedDotsVisible(boolean visible) {
        // The visible dot follows the current edge, so setEdge should come first for the dot to
        // match.
        if (visible) {
            showRedDotForEdge();
        } else {
            redRight.setVisibility(View.INVISIBLE);
            redLeft.setVisibility(View.INVISIBLE);
            redUp.setVisibility(View.INVISIBLE);
            redDown.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void scheduleHide(boolean delay, IconWidget hideAble) {
        Message message = Message.obtain();
        message.what = PROCESSOR_HIDDEN;
        message.obj = hideAble;
        // Queued after 300 ms or at once; in both cases an ACTION_DOWN that comes before it runs
        // removes it.
        if (delay) {
            handler.sendMessageDelayed(message, 300);
        } else {
            handler.sendMessage(message);
        }
    }
}
