package com.lannevel.union.sdk.adcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.impl.LiquidAdManagerImpl;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.adapter.KsUnionAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Which network errors stay out of the reports: the exchange's rule for a unit, else the default codes. */
@RunWith(RobolectricTestRunner.class)
public class AdErrorFilterTest {
    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesHelper.getInstance(app).putString("liquid_ad_config",
                "{\"ermr\":{\"unit-a\":{\"er_cd\":[\"40020\"],\"er_ms\":[\"frequency\"]},\"-3\":{\"er_cd\":[\"40003\"]}}}");
        LiquidAdManagerImpl.getInstance().adConfig = null;
        AdTool.getAdTool().init(app, LiquidAdManagerImpl.getInstance(), false);
    }

    @Test
    public void withoutARuleTheDefaultCodesAreIgnored() {
        assertTrue(AdErrorFilter.isIgnoredError("unit-b", 20001, "no fill"));
        assertFalse(AdErrorFilter.isIgnoredError("unit-b", 20001, "设置了底价"));
        assertTrue(AdErrorFilter.isIgnoredError("unit-b", 109502, ""));
        assertTrue(AdErrorFilter.isIgnoredError("unit-b", 112001, null));
        assertFalse(AdErrorFilter.isIgnoredError("unit-b", 40020, "timeout"));
    }

    @Test
    public void aUnitRuleIgnoresItsCodesUnlessTheMessageIsListed() {
        assertTrue(AdErrorFilter.isIgnoredError("unit-a", 40020, "timeout"));
        assertFalse(AdErrorFilter.isIgnoredError("unit-a", 40020, "frequency capped"));
        assertFalse(AdErrorFilter.isIgnoredError("unit-a", 109502, ""));
    }

    @Test
    public void aLoadErrorTheRuleIgnoresIsLeftOutOfTheLoadFailReports() {
        KsUnionAdapter.initSdk(RuntimeEnvironment.getApplication(), "7001", false);
        for (String unit : new String[]{"-3", "-4"}) {
            UnionAdSlot slot = new UnionAdSlot.Builder().setSlotId(61L).build();
            slot.setUnitId(unit);
            KsUnionAdapter.loadRewardVideoAd2(slot, null, null, "wf", false);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loadFails("unitId=-3"));
        assertEquals(2, loadFails("unitId=-4"));
    }

    private static long loadFails(String unit) {
        return ShadowLog.getLogsForTag(ReportHandler.TAG).stream()
                .filter(l -> l.msg.startsWith("ad_load_fail") && l.msg.contains(unit)).count();
    }
}
