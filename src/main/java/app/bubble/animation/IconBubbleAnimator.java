/*
 * Animates a floating bubble window by rewriting the shared WindowManager.LayoutParams on each
 * frame and pushing them through updateViewLayout, while also resizing the icon image and its
 * parent container. attachIcon runs a 500 ms count from expandedSize down to bubbleSize, then a
 * 400 ms shrink that slides the window toward startPoint. attachIconForKey, only when idle and
 * with a visible, attached view, moves the window to a spot chosen by orientation and edge mode,
 * then counts from bubbleSize up to expandedSize. Each sequence replaces animatorSet, sets
 * animating while it runs and reports start and end to the listener.
 */
package app.bubble.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.tencent.ysdk.shell.framework.d;

import app.log.Logger2;
import app.ui.bubble.BubbleView;
import app.util.screen.ScreenUtils;
import app.netinfo.DeviceInfo2;

public class IconBubbleAnimator implements IconController {

    /**
     * Window params of the icon's view; frames write size or position into them and pass them to
     * updateViewLayout, so they must belong to the window holding icon.asView().
     */
    private WindowManager.LayoutParams params;
    /**
     * Window position recorded when attachIconForKey's sequence starts; the collapse in attachIcon
     * slides the window back to it, and it stays (0,0) until that first happens.
     */
    private Point startPoint = new Point();

    /**
     * Pixel gap kept between the window and the screen edges when targets are computed.
     */
    private int margin;

    // 初始 bubble
    private int bubbleSize;
    // 最大
    private int expandedSize;
    private IconControllerListener listener;
    /**
     * Image side while the bubble shows; edgeGap is the image side at rest, as restoreSize shows.
     */
    private int innerSize;
    private int edgeGap;
    /**
     * Container side at rest; the collapse ends at it for both container and window.
     */
    private int containerSize;
    /**
     * True from start to end of either sequence; attachIconForKey ignores calls while it is set.
     */
    private boolean animating = false;
    /**
     * The sequence started last, so cancel can stop it.
     */
    private AnimatorSet animatorSet;

    /**
     * All sizes are fixed dp values converted to pixels once here and not recomputed afterwards.
     */
    public IconBubbleAnimator(WindowManager.LayoutParams params) {
        this.params = params;
        margin = ScreenUtils.dpToPx(d.k().e(), 7f);

        bubbleSize = ScreenUtils.dpToPx(d.k().e(), 52f);
        expandedSize = ScreenUtils.dpToPx(d.k().e(), 139f);

        innerSize = ScreenUtils.dpToPx(d.k().e(), 26f);
        edgeGap = ScreenUtils.dpToPx(d.k().e(), 20f);
        containerSize = ScreenUtils.dpToPx(d.k().e(), 44f);
    }

    @Override
    public void restoreSize(IconWidget icon) {
        // Resets container and image to the sizes the collapse in attachIcon ends on; the window
        // params are left untouched.
        ViewParent container = icon.getIconImage().getParent();
        if (container instanceof ViewGroup) {
            ViewGroup.LayoutParams layoutParams = ((ViewGroup) container).getLayoutParams();
            layoutParams.width = containerSize;
            layoutParams.height = containerSize;
        }

        ViewGroup.LayoutParams layoutParams = icon.getIconImage().getLayoutParams();
        layoutParams.width = edgeGap;
        layoutParams.height = edgeGap;
    }

    @Override
    public void addListener(IconControllerListener listener) {
        // Keeps a single listener; a later call replaces the earlier one, and null silences all
        // callbacks.
        this.listener = listener;
    }

    @Override
    public void attachIcon(final IconWidget icon) {
        // 先展开,然后再收起来。
        startExpand(icon);
    }

    /**
     * The listener hears onIconShown twice here: from the set's start and again from the count
     * animator's start.
     */
    private void startExpand(IconWidget icon) {
        ValueAnimator animator1 = createSizeAnimator(icon, expandedSize, bubbleSize, false);
        // Built before the set starts, so the collapse begins from params.x and params.y as they
        // are now; the count step does not move the window because calA is false.
        Animator animator2 = createCollapseAnimator(icon);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playSequentially(animator1, animator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                if (null != listener) {
                    listener.onIconShown();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (null != listener) {
                    listener.onIconRemoved();
                }
            }
        });
        animatorSet.start();
    }

    @Override
    public void attachIconForKey(IconWidget icon, String key) {
        // Calls during a running sequence are dropped, not queued, so the key text is not set
        // either.
        if (animating || icon == null || icon.asView() == null) {
            return;
        }
        if (icon.asView().getVisibility() != View.VISIBLE) {
            return;
        }
        // A view with no parent is not attached to a window, and updateViewLayout needs an
        // attached view.
        if (icon.asView().getParent() == null) {
            return;
        }
        if (icon instanceof BubbleView) {
            ((BubbleView) icon).setText(key);
        }
        startCollapse(icon);
    }

    @Override
    public boolean isIconEnabled() {
        // Reports whether a sequence is running, not a separate enabled setting.
        return animating;
    }

    @Override
    public void cancel() {
        if (animatorSet != null) {
            // Stops only the set started last; AnimatorSet.cancel also fires its end callback, so
            // animating is cleared and the listener gets onIconRemoved or onIconClosed.
            animatorSet.cancel();
        }
    }

    private void startCollapse(final IconWidget icon) {
        // The edge mode picks the target in computePosition; the move starts from the current
        // window origin and size.
        int edge = icon.getEdge();
        final int startX = params.x;
        final int startY = params.y;
        Animator moveAnimator = createMoveAnimator(icon, edge, startX, startY, params.width, params.height);

        // Counts bubbleSize up to expandedSize; calA makes it first widen the window to
        // expandedSize by bubbleSize.
        Animator sizeAnimator = createSizeAnimator(icon, bubbleSize, expandedSize, true);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Saved when the set actually begins, so startPoint is where this sequence took
                // the window from.
                startPoint.x = startX;
                startPoint.y = startY;
                animating = true;
                if (null != listener) {
                    listener.onIconReady();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                if (null != listener) {
                    listener.onIconClosed();
                }
            }
        });
        // Move first, then the count, so the widening happens at the computed target.
        animatorSet.playSequentially(moveAnimator, sizeAnimator);
        animatorSet.start();
    }

    private Animator createCollapseAnimator(final IconWidget icon) {
        final int startX = params.x;
        final int startY = params.y;
        // Only getAnimatedFraction is read below, and it depends on elapsed time, so these start
        // and end values do not change the result.
        ValueAnimator animator = ValueAnimator.ofInt(bubbleSize, icon.getIconWidth());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // One fraction drives image innerSize to edgeGap, container bubbleSize to
                // containerSize, window bubbleSize to containerSize and position from the captured
                // start to startPoint.
                applyViewSize(icon.getIconImage(), animation, innerSize, innerSize, edgeGap, edgeGap);
                //计算container的宽高
                if (icon.getIconImage().getParent() instanceof View) {
                    applyViewSize((View) icon.getIconImage().getParent(), animation, bubbleSize, bubbleSize, containerSize, containerSize);
                }
                //计算container的窗口大小。
                applySizeAnimation(icon, animation, bubbleSize, bubbleSize, containerSize, containerSize, params);

                applyPositionToPoint(animation, startX, startY, params);

                getWindowManager2().updateViewLayout(icon.asView(), params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Before any frame the window is set to expandedSize by bubbleSize, the size the
                // count in attachIconForKey leaves it at; the update callback then takes over.
                params.width = expandedSize;
                params.height = bubbleSize;
                getWindowManager2().updateViewLayout(icon.asView(), params);

                if (null != listener) {
                    listener.onIconHidden();
                }
            }
        });

        animator.setDuration(400);
        return animator;
    }

    private ValueAnimator createSizeAnimator(final IconWidget icon, final int begin, final int end, final boolean calA) {
        // Each animated integer goes to onIconCountChanged; the window is only touched at start,
        // and only when calA is true.
        ValueAnimator animator = ValueAnimator.ofInt(begin, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object object = animation.getAnimatedValue();
                if (null != listener) {
                    listener.onIconCountChanged((Integer) object);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (null != listener) {
                    listener.onIconShown();
                }
                if (calA) {
                    params.width = expandedSize;
                    params.height = bubbleSize;
                    getWindowManager2().updateViewLayout(icon.asView(), params);
                }
            }
        });
        animator.setDuration(500L);
        return animator;
    }

    private Animator createMoveAnimator(final IconWidget icon, final int mode, final int startX, final int startY, final int width, final int height) {
        final Point start = new Point(startX, startY);
        // computePosition writes the target into start; when no rule applies it stays at (startX,
        // startY) and the window only resizes in place.
        computePosition(mode, icon, start, width, height, ScreenUtils.getViewWidth(getActivity()));

        ValueAnimator animator = ValueAnimator.ofFloat(width, bubbleSize);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The reverse of the collapse: window to a bubbleSize square, container
                // containerSize to bubbleSize, image edgeGap to innerSize.
                applySizeAnimation(icon, animation, width, height, bubbleSize, bubbleSize, params);

                if (icon.getIconImage().getParent() instanceof View) {
                    applyViewSize((View) icon.getIconImage().getParent(), animation, containerSize, containerSize, bubbleSize, bubbleSize);
                }
                applyViewSize(icon.getIconImage(), animation, edgeGap, edgeGap, innerSize, innerSize);
                applyPositionAnimation(animation, start.x, start.y, mode, startX, startY, params);
                getWindowManager2().updateViewLayout(icon.asView(), params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Ends touch handling and clears the icon's own animation before the window starts
                // moving.
                icon.endTouch();
                icon.clearIconAnimation();
            }
        });
        animator.setDuration(400L);
        return animator;
    }

    private void applyPositionAnimation(ValueAnimator animation, int startX, int startY, int mode, final int beginX, final int beginY, WindowManager.LayoutParams params) {
        // Only modes 0 to 2 move the window; other modes leave params.x and params.y as they are.
        // Example: begin x 100, target 300, fraction 0.25 gives 100 + 200 × 0.25 = 150.
        switch (mode) {
            case 0:
            case 1:
            case 2:
                float changeX = (startX - beginX) * animation.getAnimatedFraction();
                float changeY = (startY - beginY) * animation.getAnimatedFraction();
                params.x = (int) (beginX + changeX);
                params.y = (int) (beginY + changeY);
                break;
        }
    }

    private void applyPositionToPoint(ValueAnimator animation, int startX, int startY, WindowManager.LayoutParams params) {
        // With start (400, 600), startPoint (40, 200) and fraction 0.5 the window sits at (220,
        // 400).
        float changeX = (this.startPoint.x - startX) * animation.getAnimatedFraction();
        float changeY = (this.startPoint.y - startY) * animation.getAnimatedFraction();
        params.x = (int) (startX + changeX);
        params.y = (int) (startY + changeY);
    }

    private void applyViewSize(View view, ValueAnimator animator, int begin, int end, int begin2, int end2) {
        // Width runs begin to begin2 and height end to end2; begin 20, begin2 26, fraction 0.5
        // gives 23, and the int cast truncates fractions.
        float changeA = (begin2 - begin) * animator.getAnimatedFraction();
        float changeB = (end2 - end) * animator.getAnimatedFraction();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = (int) (begin + changeA);
        params.height = (int) (end + changeB);
        Logger2.debug("ShowIconBubbleAnimatorImpl", "width : " + params.width + " , height : " + params.height);
        // Setting the params back requests a layout pass so the new size takes effect.
        view.setLayoutParams(params);
    }

    private void applySizeAnimation(IconWidget icon, ValueAnimator animation, int begin, int end, int begin2, int end2, WindowManager.LayoutParams params) {
        float changeA = (begin2 - begin) * animation.getAnimatedFraction();
        float changeB = (end2 - end) * animation.getAnimatedFraction();
        // Writes only the window params; callers push them with updateViewLayout afterwards.
        params.width = (int) (begin + changeA);
        params.height = (int) (end + changeB);
    }

    //基于点击点, 当前的X Y，宽度和高度，和左右或者中间模式
    private void computePosition(int mode, IconWidget icon, final Point position, final int width, final int height, int curWidth) {
        // Orientation value 1 uses the side rules, 2 the edge rules; any other value leaves
        // position unchanged.
        final Activity activity = getActivity();
        int layoutMode = DeviceInfo2.getOrientation(activity);
        if (layoutMode == 1) {
            computeSidePosition(mode, icon, position, width, height, curWidth);
        } else if (layoutMode == 2) {
            computeEdgePosition(mode, icon, position, width, height, curWidth);
        }
    }

    private void computeEdgePosition(int mode, IconWidget icon, final Point position, final int width, final int height, int curWidth) {
        switch (mode) {
            case 0:
                // Without a touch strategy the target stays at the current position.
                if (null == icon.getTouchStrategy()) {
                    return;
                }
                // placeIcon fills position from the icon view; the result is then clamped to x ≥
                // 0, shifted by margin and centered vertically.
                icon.getTouchStrategy().placeIcon(icon.asView(), position);
                if (position.x < 0) {
                    position.x = 0;
                }
                position.x = position.x + margin;
                // Centers a bubbleSize-high window on the old height; height 132 and bubbleSize
                // 156 shift y by 66 − 78 = −12.
                position.y = (int) (position.y + (height / 2f - bubbleSize / 2f)); //上下居中
                break;
            case 1://右侧
                // Leaves room for the full expandedSize width the count step later gives the
                // window; width 1080, margin 21, expandedSize 417 gives x = 642.
                position.x = curWidth - margin - expandedSize; //右侧
                position.y = (int) (position.y + (height / 2f - bubbleSize / 2f)); //上下居中
                break;
            case 2:
                //超出窗口右边界时贴靠右侧
                if (position.x + expandedSize + margin > curWidth) {
                    // expandedSize is checked rather than bubbleSize because the window later
                    // widens to expandedSize.
                    position.x = curWidth - margin - expandedSize;
                } else {
                    position.x = (int) (position.x + (width / 2f - bubbleSize / 2f)); //左右居中
                }
                // Pins the window to the top, margin below it.
                position.y = margin;
                break;
        }
    }

    private void computeSidePosition(int mode, IconWidget icon, final Point position, final int width, final int height, int curWidth) {
        switch (mode) {
            case 0:
                // Pins to the left; the vertical centering after the switch still applies.
                position.x = margin;
                break;
            case 1:
                //超出窗口右边界时贴靠右侧
                if (position.x + expandedSize + margin > curWidth) {
                    // Snaps right only when the widened window would overflow; otherwise x stays
                    // as passed in.
                    position.x = curWidth - margin - expandedSize;
                }
                break;
            case 2:
                if (null == icon.getTouchStrategy()) {
                    return;
                }
                icon.getTouchStrategy().placeIcon(icon.asView(), position);

                // Unlike the other side modes this one offsets y by margin and returns before the
                // vertical centering.
                position.y = position.y + margin;
                //超出窗口右边界时贴靠右侧
                if (position.x + expandedSize + margin > curWidth) {
                    position.x = curWidth - margin - expandedSize;
                } else {
                    position.x = (int) (position.x + (width / 2f - bubbleSize / 2f)); //左右居中
                }
                return;
            default:
                // Unknown modes keep position as passed in and skip centering.
                return;
        }
        //上下居中
        position.y = (int) (position.y + (height / 2f - bubbleSize / 2f));
    }

    private Activity getActivity() {
        return d.k().b();
    }


    private WindowManager getWindowManager2() {
        // Fetched anew on each frame rather than cached.
        return getActivity().getWindowManager();
    }
}
