package com.lannevel.union.sdk.hz;

import static org.junit.Assert.assertEquals;

import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.union.sdk.TestAdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The package check at a show goes through the native library: only a listed package is reported. */
@RunWith(RobolectricTestRunner.class)
public class AkTest {
    @Test
    public void aListedPackageIsReportedInstalled() {
        TestAdx.start(RuntimeEnvironment.getApplication(), TestAdx.values("getBp", "com.other, com.listed.app"));
        Ak.c("com.not.listed");
        Ak.c("com.listed.app");
        long reports = ShadowLog.getLogsForTag(ReportHandler.TAG).stream()
                .filter(l -> l.msg.startsWith("ad_installed") && l.msg.contains("com.listed.app")).count();
        assertEquals(1, reports);
        assertEquals("com.listed.app", Ag.mCpk);
    }
}
