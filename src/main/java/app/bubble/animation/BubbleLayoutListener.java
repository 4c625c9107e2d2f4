/*
 * Callbacks for an icon position change in a given mode and for layout changes.
 */
package app.bubble.animation;

public interface BubbleLayoutListener {
    void onPositionChanged(int mode, IconWidget icon);

    void onLayoutChanged();
}
