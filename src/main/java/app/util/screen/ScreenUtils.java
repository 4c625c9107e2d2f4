/*
 * Screen and display helpers for an Activity or Context: navigation and status bar heights, decor
 * view and display sizes, dp-to-pixel conversion, and loading images from a URL. loadImage hands
 * the network read to ThreadManager's pool and posts the bitmap back through the ImageView.
 * loadBitmap reads on the calling thread and reports through BitmapCallback. Navigation bar
 * failures are sent to ReportSender rather than thrown.
 */
package app.util.screen;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import app.stat.ReportSender;
import app.util.thread.ThreadManager;

import java.io.InputStream;
import java.net.URL;

public class ScreenUtils {

    public ScreenUtils() {
    }


    /**
     * Returns 0 when no navigation bar is detected or when detection throws; the height is read
     * only after hasNavigationBar reports a bar.
     */
    public static int getNavigationBarHeightIfPresent(Activity activity) {
        int navBarHeight = 0;

        try {
            if (hasNavigationBar(activity)) {
                navBarHeight = getNavigationBarHeight(activity);
            }
        } catch (Exception e) {
            ReportSender.report((Throwable)null, e);
        }
        return navBarHeight;
    }

    private static int getNavigationBarHeight(Activity activity) {
        int result = 0;
        // Looks the dimension up by name in the platform's "android" package; getIdentifier
        // returns 0 when it is not defined, which leaves the result at 0.
        int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    // A navigation bar is present when the decor view holds its background view
    // and the real display is wider than the usable area
    private static boolean hasNavigationBar(Activity activity) {
        // getRealMetrics needs API 17, so older devices are always reported as having no bar.
        if (Build.VERSION.SDK_INT < 17) {
            return false;
        } else {
            boolean hasNavigationBar = false;
            WindowManager windowManager = activity.getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(metrics);
            int realWidth = metrics.widthPixels;
            DisplayMetrics metricsWithoutNavigationBar = new DisplayMetrics();
            display.getMetrics(metricsWithoutNavigationBar);
            int widthWithoutNavigationBar = metricsWithoutNavigationBar.widthPixels;
            // Holds a pixel width difference, not a density; e.g. a real width of 2340 and a
            // usable width of 2210 gives 130, which passes the check below, while equal widths
            // give 0.
            int densityDiff = realWidth - widthWithoutNavigationBar;
            ViewGroup viewGroup = (ViewGroup)activity.getWindow().getDecorView();
            int childCount = viewGroup.getChildCount();
            boolean hasViewWithNavigationBar = false;

            for(int i = 0; i < childCount; ++i) {
                View child = viewGroup.getChildAt(i);
                // Children whose id is -1 (View.NO_ID) are skipped before getResourceEntryName,
                // since such an id has no resource name to look up.
                boolean containsNavigationViewId = child != null && child.getId() != -1 && "navigationBarBackground".equals(activity.getResources().getResourceEntryName(child.getId()));
                if (containsNavigationViewId) {
                    hasViewWithNavigationBar = true;
                    break;
                }
            }

            hasNavigationBar = hasViewWithNavigationBar && densityDiff > 0;
            return hasNavigationBar;
        }
    }

    /**
     * The decor view's size is 0 before its first layout pass, and this returns 0 for a null
     * activity.
     */
    public static int getViewWidth(Activity activity) {
        return null != activity ? activity.getWindow().getDecorView().getWidth() : 0;
    }

    public static int getViewHeight(Activity activity) {
        return null != activity ? activity.getWindow().getDecorView().getHeight() : 0;
    }

    /**
     * getMetrics gives the usable display area, unlike the getRealMetrics call in
     * hasNavigationBar.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /** The status bar's height from the platform dimension, 0 where the platform has none. */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel; e.g. 10dp at density 2.75 is
        // 27.5 + 0.5 = 28.0, giving 28 px.
        return (int)(dp * scale + 0.5F);
    }

    /**
     * Null or empty URLs are ignored; otherwise the download runs on the ThreadManager pool, so
     * the caller's thread does not wait for it.
     */
    public static void loadImage(final ImageView imageView, final String url) {
        if (!TextUtils.isEmpty(url)) {
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    setImageFromUrl(imageView, url);
                }
            });
        }
    }
    private static void setImageFromUrl(final ImageView imageView, final String url) {
        try {
            // The stream is opened and decoded on the worker thread, and setImageBitmap must run
            // on the UI thread, hence the post through the view.
            InputStream input = (new URL(url)).openStream();
            final Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (null != bitmap && !bitmap.isRecycled()) {
                imageView.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs on the calling thread; the callback gets onSuccess with a decoded bitmap, or onFailure
     * when decoding gives null or anything throws, and a null callback is allowed.
     */
    public static void loadBitmap(final String url, final ScreenUtils.BitmapCallback callback) {
        try {
            InputStream input = (new URL(url)).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            if (null != bitmap && !bitmap.isRecycled()) {
                if (callback != null) {
                    callback.onSuccess(bitmap);
                }
            } else if (callback != null) {
                callback.onFailure();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure();
            }
        }

    }

    /**
     * Receives loadBitmap's result on the thread that called loadBitmap.
     */
    public interface BitmapCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }
}
