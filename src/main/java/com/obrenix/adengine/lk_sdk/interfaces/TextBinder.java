/*
 * Sets title, label and content text; only content can be read back.
 */
package com.obrenix.adengine.lk_sdk.interfaces;

public interface TextBinder {
    void setTitle(String str);
    void setLabel(String str);
    void setContent(String str);
    String getContent();
}
