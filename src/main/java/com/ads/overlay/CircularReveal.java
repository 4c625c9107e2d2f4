/*
 * Plays circular reveal animations for overlay views attached to an activity's decor view, through
 * a lazily created shared instance. applyReveal builds the views and a completion runnable, and
 * reveal forwards the options to startCircularReveal. That method parses a spec string into
 * centre, radii and duration, runs the animator, and when it ends hides the view and runs the
 * callback. Every entry point catches and prints any Throwable rather than propagating it.
 */
package com.ads.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 圆滑动画显示的的类。
 */

public class CircularReveal {

    public static int MODE_SHOW = 1;
    public static int MODE_HIDE = 0;

    public static class RevealOptions {

        String spec;

        float scale = 1 ;


        boolean fullScreen = false;

        boolean clipToOutline = false;

        boolean autoStart = false;

        int sequence;

        /**
         * Compared against MODE_SHOW and MODE_HIDE in applyReveal; any other value takes the
         * non-show path but is never dismissed.
         */
        int mode;

        String viewId;

        boolean repeat = false;

    }

    public static CircularReveal instance;

    public static CircularReveal getInstance() {
        if (instance == null) {
            instance = new CircularReveal();
        }
        return instance;
    }


    // spec: "x,y,startRadius,endRadius,duration"; positions and radii are multiplied by scale
    private void startCircularReveal(final View view, String spec, float scale, final Runnable endCallback) {
        try {
            // Below Lollipop nothing is animated and endCallback never runs.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;

            int sx = 0;
            int sy = 0;
            // These defaults apply when spec is empty or lacks exactly five parts: a 2500 px
            // circle centred at the top-left corner shrinks to nothing over 1000 ms.
            int startradius = 2500;
            int endradius = 0;
            int duration = 1000;

            if (!TextUtils.isEmpty(spec)) {
                try {
                    String[] items = spec.split(",");

                    if (items != null && items.length == 5) {
                        // Adding 0.5 before the int cast rounds positive values. With scale 1.5,
                        // "100,200,0,800,500" gives centre (150, 300), radii 0 to 1200 and 500 ms,
                        // since duration is not scaled. A bad number keeps the fields parsed
                        // before it and leaves later ones at their defaults.
                        sx = (int) (0.5f + scale * Integer.parseInt(items[0]));
                        sy = (int) (0.5f + scale * Integer.parseInt(items[1]));
                        startradius = (int) (0.5f + scale * Integer.parseInt(items[2]));
                        endradius = (int) (0.5f + scale * Integer.parseInt(items[3]));

                        duration = Integer.parseInt(items[4]);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // 创建动画
            Animator circularReveal = ViewAnimationUtils.createCircularReveal(view, sx, sy, startradius, endradius);
            circularReveal.setInterpolator(new AccelerateDecelerateInterpolator());
            circularReveal.setDuration(duration);

            circularReveal.setStartDelay(0);

            // The view is made visible before the animation starts and set INVISIBLE when it ends,
            // whatever the mode.
            view.setVisibility(View.VISIBLE);
            circularReveal.start();

            circularReveal.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    try {
                        view.setVisibility(View.INVISIBLE);
                        if (endCallback != null) {
                            endCallback.run();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void reveal(View view, RevealOptions options, Runnable runnable) {
        try {
            startCircularReveal(view, options.spec, options.scale, runnable);
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void applyReveal(final OverlayView view, final Context context, Activity activity, final RevealOptions options) {
        try {
            final ViewGroup attachView = (ViewGroup) activity.getWindow().getDecorView();

            final FloatingAdView floatingAd = new FloatingAdView(context, attachView, options.viewId);

            // Runs when the reveal ends: it hides the floating ad view and, in hide mode only,
            // dismisses the overlay that was passed in.
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (floatingAd != null) {
                        floatingAd.setVisibility(View.GONE);
                    }
                    if (options.mode == MODE_HIDE) {
                        if (view != null) {
                            view.dismiss();
                        }
                    }
                }
            };

            if (options.mode == MODE_SHOW) {
                // In show mode the passed view is not used. The reveal of a new CloseableOverlay
                // is handed to setAnimEndRunable before activate is called.
                final CloseableOverlay closeable = new CloseableOverlay(context, attachView, options.viewId);
                closeable.setAnimEndRunable(new Runnable() {
                    @Override
                    public void run() {
                        reveal(closeable, options, runnable);
                    }
                });

                closeable.activate();
            }
            else {
                if (view != null) {

                    // A View may have only one parent, so it is detached from its current one
                    // before being added to the decor view.
                    ViewGroup v = (ViewGroup)view.getParent();
                    if (v != null) {
                        v.removeView(view);
                    }

                    attachView.addView(view);

                    reveal(view, options, runnable);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
