/*
 * Picks which screen edge a floating view should dock to, returned as 0 left, 1 right, 2 top or 3
 * bottom, as the exact-edge tests in getDockSide show. When a screen rectangle is supplied,
 * getDockSide compares the view's gaps to each edge; otherwise it checks for a view already flush
 * with an edge and then falls back to calcDockSide's split by rotation.
 */
package app.iconview;

import app.netinfo.DeviceInfo2;
import app.log.Logger2;
import app.util.screen.ScreenUtils;

import android.graphics.Rect;
import android.view.View;

import com.tencent.ysdk.shell.framework.d;

public class IconViewUtils {
    /**
     * Fallback split by rotation: with rotation 1 on a 1080x1920 screen, y=300 is under 540 and
     * gives 2. With rotation 2 the thresholds use half the height instead, and any other rotation
     * gives 0.
     */
    private static int calcDockSide(int rotation, int x, int y, int screenWidth, int screenHeight) {
        if (rotation != 1) {
            switch (rotation) {
                case 2:
                    if (x < screenHeight / 2) {
                        return 0;
                    }
                    if (x > screenWidth - (screenHeight / 2)) {
                        return 1;
                    }
                    if (y < screenHeight / 2) {
                        return 2;
                    }
                    return 3;
            }
        } else if (y < screenWidth / 2) {
            return 2;
        } else {
            if (y > screenHeight - (screenWidth / 2)) {
                return 3;
            }
            if (x > screenWidth / 2) {
                return 1;
            }
            return 0;
        }
        return 0;
    }

    public static int getDockSide(View view, int x, int y, Rect screenRect) {
        int screenWidth = ScreenUtils.getScreenWidth(d.k().b());
        int screenHeight = ScreenUtils.getScreenHeight(d.k().b());
        int rotation = DeviceInfo2.getOrientation(d.k().b());
        // Only the null check uses screenRect; its bounds are never read. Example with a 1080x1920
        // screen and a 100x100 view at x=50, y=900: widDock is 930 and heiDock is 920, so x is the
        // smallest gap, and 50 <= 540 picks 0.
        if (screenRect != null) {
            int widDock = Math.abs((screenWidth - x) - view.getMeasuredWidth());
            int heiDock = Math.abs((screenHeight - y) - view.getMeasuredHeight());
            if ((x <= y && x <= heiDock) || (widDock <= y && widDock <= heiDock)) {
                return x <= screenWidth / 2 ? 0 : 1;
            }
            if (y <= screenHeight / 2) {
                return 2;
            }
            return 3;
        }
        Logger2.w("YSDK.IconViewUtils", "screenRect is null");
        if (x == 0) {
            return 0;
        }
        if (x == screenWidth - view.getMeasuredWidth()) {
            return 1;
        }
        if (y <= 0) {
            return 2;
        }
        if (y == screenHeight - view.getMeasuredHeight()) {
            return 3;
        }
        return calcDockSide(rotation, x, y, screenWidth, screenHeight);
    }
}
