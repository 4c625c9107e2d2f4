package com.elbelix.engine.core.input;

/**
 * An element that takes touches from the template's root view.
 */
public interface TouchTarget {
    boolean contains(float x, float y);

    boolean isHidden();

    void onDown(float x, float y);

    void onMove(float x, float y);

    void onUp(float x, float y);

    void onHover(float x, float y);

    void onClick();

    void onDoubleClick();
}
