package com.mobile.mobilehardware.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileUtilTest {

    @Test
    public void shellRunsOneCommandAndReturnsItsOutput() {
        assertEquals("hello", ShellExecutor.getInstance().execute("echo hello").trim());
    }

    @Test
    public void signatureMd5IsNullForAnEmptyOrMissingPackage() {
        assertNull(SignatureUtils.getSignatureMd5(RuntimeEnvironment.getApplication(), ""));
        assertNull(SignatureUtils.getSignatureMd5(RuntimeEnvironment.getApplication(), "no.such.pkg"));
    }

    @Test
    public void decimalMathIsExactAndDivisionRoundsHalfUp() {
        assertEquals(Double.valueOf(0.67), BigDecimalUtils.divide2(2.0, 3.0));
        assertEquals(Double.valueOf(0.3), BigDecimalUtils.multiply2(0.1, 3.0));
    }
}
