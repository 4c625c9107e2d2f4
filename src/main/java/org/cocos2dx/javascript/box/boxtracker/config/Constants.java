package org.cocos2dx.javascript.box.boxtracker.config;

/** Tracker state shared across the host app. */
public class Constants {

    /** Origin of the current WeChat login or share flow; cleared when its result has been handled. */
    public static String mWXFrom = "";
}
