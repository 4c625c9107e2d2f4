package com.media.view.core.view;

/**
 * A named media element that takes messages, status and events from the template.
 */
public interface MediaHost {
    String getName();

    void onMessage(String message);

    void onStatus(String status);

    void onEvent(String event);
}
