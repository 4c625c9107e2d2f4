/*
 * Gets a variable's name and its new value whenever it changes.
 */
package com.obrenix.adengine.lk_variable;

public interface VariableListener {
	public void onChanged(String name, String value);
}
