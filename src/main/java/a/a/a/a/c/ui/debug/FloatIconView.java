/*
 * A floating icon kept in its own window: tapping it opens the debug panel through DebugManager,
 * and dragging it moves the window. onTouchEvent records the press point in both view-local and
 * screen coordinates, with the screen y reduced by the status bar height. It moves the window once
 * the finger has strayed more than 12 px, and on release either performs a click or snaps x back
 * to 0. The icon spins while pressed. showIcon attaches it through DebugManager's shared
 * WindowManager, and removeFromWindow detaches it and clears that reference.
 */
package a.a.a.a.c.ui.debug;

import a.a.a.a.c.ui.DebugManager;

import app.resource.ResourceUtils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 常态化显示的悬浮球
 */
public class FloatIconView extends LinearLayout implements View.OnClickListener {
    /**
     * Null until showIcon runs and cleared again by removeFromWindow; resetToEdge and
     * updatePosition assume showIcon has run.
     */
    private WindowManager windowManager;
    /**
     * A single params object lives as long as the view, so the x and y written while dragging
     * carry over to later showIcon calls.
     */
    private WindowManager.LayoutParams layoutParams;

    //图标
    private ImageView iconImage;
    //触摸的x坐标
    private float touchX;
    //触摸的y坐标
    private float touchY;
    //移动标记
    private boolean moved;
    //手指按下时的x坐标
    private float localDownX;
    //手指按下时的y坐标
    private float localDownY;
    //手指按下时的x坐标(全局)
    private float downRawX;
    //手指按下时的y坐标(全局)
    private float downRawY;
    //旋转动画
    private Animation rotateAnimation;
    /**
     * Shared by all instances and cached after the first nonzero lookup; 0 means not looked up yet
     * or not found, and either case triggers another lookup.
     */
    private static int statusBarHeight;

    public FloatIconView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(
                ResourceUtils.getLayout("com_tencent_ysdk_debug_icon_view"), this);
        iconImage = findViewById(
                ResourceUtils.getId("com_tencent_ysdk_debug_icon_image"));
        layoutParams = new WindowManager.LayoutParams(1000);
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Top-start gravity makes x and y offsets from the screen's top-start corner, which
        // updatePosition and resetToEdge write directly.
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        // With these flags the window takes no key focus, and touches outside the icon pass to the
        // windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        setOnClickListener(this);
        // Only builds the animation; ACTION_DOWN starts it.
        startRotation();
    }

    /**
     * 重置到边缘位置
     */
    private void resetToEdge() {
        // Only x is reset, so after a drag the icon sits at the start edge at the height where it
        // was dropped.
        layoutParams.x = 0;
        windowManager.updateViewLayout(this, layoutParams);
        setAlpha(1.0f);
    }

    /**
     * 初始化旋转动画
     */
    private void startRotation() {
        if (rotateAnimation == null) {
            // Turns from 359 to 0 degrees around the centre every 800 ms at a constant speed and
            // repeats without end (count -1), so the icon spins counter-clockwise.
            rotateAnimation = new RotateAnimation(359f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f
                    , Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator interpolator = new LinearInterpolator();
            rotateAnimation.setInterpolator(interpolator);
            rotateAnimation.setDuration(800);
            rotateAnimation.setRepeatCount(-1);

        }
    }

    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // If the platform has no status_bar_height dimension, the id is 0 and the height stays
            // 0.
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        }
        return statusBarHeight;
    }

    /**
     * 判断是否在拖动
     */
    private boolean isDragging() {
        // A 12 px slop on either axis separates a drag from a tap; e.g. a press at (100,200) moved
        // to (110,205) is still a tap, while (113,200) is a drag.
        if (Math.abs(touchX - downRawX) > 12.0f || Math.abs(touchY - downRawY) > 12.0f) {
            return true;
        }

        return false;
    }

    /**
     * 跟新位置
     */
    private void updatePosition() {
        // Subtracting the press point inside the view keeps the finger over the same spot of the
        // icon; e.g. raw x 500 with the press 20 px into the icon puts the window at x 480, and y
        // is also lowered by a further 60.
        layoutParams.x = (int) (touchX - localDownX);
        layoutParams.y = (int) (touchY - localDownY) - 60;
        windowManager.updateViewLayout(this, layoutParams);
    }

    @Override
    public void onClick(View v) {
        DebugManager.getInstance().showDebugConfig();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Refreshed on every event before the switch, so isDragging compares the current point
        // with the one stored on ACTION_DOWN.
        touchX = event.getRawX();
        touchY = event.getRawY() - getStatusBarHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                iconImage.startAnimation(rotateAnimation);
                localDownX = event.getX();
                localDownY = event.getY();
                downRawX = event.getRawX();
                // Uses the same status-bar offset as touchY, so the slop check compares like with
                // like.
                downRawY = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isDragging()) {
                    updatePosition();
                    moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                iconImage.clearAnimation();
                // moved becomes true only once the slop is exceeded, so small jitter still counts
                // as a click and reaches onClick through performClick.
                if (!moved) { // click
                    performClick();
                } else {
                    resetToEdge();
                    // Cleared so that the next gesture starts as a tap.
                    moved = false;
                }
                break;
            default:
                // Any other action, such as ACTION_CANCEL, clears moved without a click or an edge
                // reset.
                moved = false;
                break;
        }

        return super.onInterceptTouchEvent(event);
    }

    /**
     * 从窗口移除
     */
    public void removeFromWindow() {
        // Hidden first, then detached; a second call skips removeView because the field is cleared
        // after the first.
        setVisibility(GONE);
        if (windowManager != null) {
            windowManager.removeView(this);
        }
        windowManager = null;
    }

    /**
     * 显示icon图标
     */
    public void showIcon() {
        //悬浮窗口
        windowManager = DebugManager.getInstance().getWindowManager();
        // Adding an attached view again would throw, so an icon that is already shown only has its
        // current params reapplied.
        if (this.getParent() == null) {
            windowManager.addView(this, layoutParams);
        } else {
            windowManager.updateViewLayout(this, layoutParams);
        }
    }
}
