package com.lannevel.union.sdk.adcache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.impl.LiquidAdManagerImpl;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Which network errors stay out of the reports: the exchange's rule for a unit, else the default codes. */
@RunWith(RobolectricTestRunner.class)
public class AdErrorFilterTest {
    @Before
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesHelper.getInstance(app).putString("liquid_ad_config",
                "{\"ermr\":{\"unit-a\":{\"er_cd\":[\"40020\"],\"er_ms\":[\"frequency\"]}}}");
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
}
