/*
 * Holds whether a notch exists and its rectangle; the rect is never null.
 */
package notch;

import android.graphics.Rect;

public class NotchInfo {

    private boolean hasNotch;

    private Rect rect;

    public NotchInfo() {
        this.rect = new Rect();
    }

    public NotchInfo(Rect rect) {
        // Coordinates are copied into a fresh Rect, so later changes to the argument don't reach
        // this object. A null argument leaves hasNotch false.
        this.rect = new Rect();
        if (rect == null){
            return;
        }
        this.hasNotch = true;
        this.rect.left = rect.left;
        this.rect.top = rect.top;
        this.rect.right = rect.right;
        this.rect.bottom = rect.bottom;
    }

    @Override
    public String toString() {
        return "NotchInfo{" +
                "mHasNotch=" + hasNotch +
                ", mRect=" + rect +
                '}';
    }

    public boolean hasNotch() {
        return hasNotch;
    }

    public Rect getRect() {
        // The stored Rect itself is returned, so a caller that modifies it changes the cached
        // value.
        return rect;
    }

    public void setHasNotch(boolean hasNotch) {
        this.hasNotch = hasNotch;
    }
}
