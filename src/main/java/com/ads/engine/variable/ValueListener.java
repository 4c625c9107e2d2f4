/*
 * Callback receiving a variable's name and its new value after each change.
 */
package com.ads.engine.variable;

public interface ValueListener {

    public void onValueChanged(String name, String newValue);

}
