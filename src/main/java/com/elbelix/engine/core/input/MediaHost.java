package com.elbelix.engine.core.input;

/**
 * A named element that takes messages and visibility changes.
 */
public interface MediaHost {
    String getName();

    void onMessage(String message);

    void setVisible(String value);

    void applyVisibility(String value);
}
