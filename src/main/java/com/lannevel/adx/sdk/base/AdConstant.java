package com.lannevel.adx.sdk.base;

/** Layout switches of the aggregator's express feed ads. */
public class AdConstant {
    /** The express feed takes the full width of its container. */
    public static boolean isAdFullWidth = false;
    /** The express feed height follows its content. */
    public static boolean isAdAutoHeight = false;
}
