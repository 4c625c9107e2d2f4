package com.mobile.mobilehardware.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;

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

    @Test(timeout = 20000)
    public void shellOutputLargerThanAPipeComesBackWhole() {
        assertEquals(300000, ShellExecutor.getInstance().execute("head -c 300000 /dev/zero | tr '\\0' a").length());
        assertEquals("done", ShellExecutor.getInstance().execute("head -c 300000 /dev/zero >&2; echo done").trim());
        String hanzi = "\u4e2d".repeat(300);
        assertEquals(new String(hanzi.getBytes(StandardCharsets.UTF_8)),
                ShellExecutor.getInstance().execute("for i in $(seq 300); do printf '\\344\\270\\255'; done"));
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
