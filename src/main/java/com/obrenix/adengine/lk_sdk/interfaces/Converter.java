/*
 * Generic single-method mapping from a T value to an R.
 */
package com.obrenix.adengine.lk_sdk.interfaces;

public interface Converter<T, R> {
    R convert(T t);
}
