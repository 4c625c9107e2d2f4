/*
 * Does double arithmetic through BigDecimal built from Double.toString, so the short decimal form
 * is used, not the exact binary value. For example, multiply2(0.1, 0.2) gives 0.02, where plain
 * doubles give 0.020000000000000004.
 */
package com.mobile.mobilehardware.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 精度计算类
 *
 */
public class BigDecimalUtils {

    private static final Integer DEFAULT_SCALE = 2;

    public static Double multiply2(Double v1, Double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

    public static Double divide2(Double v1, Double v2) {
        return divide2(v1, v2, DEFAULT_SCALE);
    }

    /**
     * HALF_UP rounding to scale digits: divide2(2.0, 3.0) gives 0.67. A zero divisor throws
     * ArithmeticException, and null arguments throw NullPointerException on unboxing.
     */
    public static Double divide2(Double v1, Double v2, Integer scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, RoundingMode.HALF_UP).doubleValue();
    }

}
