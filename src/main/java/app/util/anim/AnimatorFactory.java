package app.util.anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.WindowManager;

/** The animators of the float icon. */
public class AnimatorFactory {

    public static Animator createAlphaAnimator(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, "alpha", from, to);
    }

    /**
     * Moves a window: each frame writes lp.x (horizontal) or lp.y and updates the view's layout,
     * while the view is still attached.
     */
    public static Animator createMoveAnimator(final View view, final WindowManager.LayoutParams lp,
                                              final WindowManager windowManager, final boolean horizontal, int from, int to) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(a -> {
            int value = (Integer) a.getAnimatedValue();
            if (horizontal) {
                lp.x = value;
            } else {
                lp.y = value;
            }
            if (view.getParent() != null || view.isAttachedToWindow()) {
                windowManager.updateViewLayout(view, lp);
            }
        });
        return animator;
    }

    /** An animator that does nothing for the given time, a pause in a sequence. */
    public static Animator createDelayAnimator(long durationMs) {
        ValueAnimator animator = ValueAnimator.ofInt(0, 1);
        animator.setDuration(durationMs);
        return animator;
    }
}
