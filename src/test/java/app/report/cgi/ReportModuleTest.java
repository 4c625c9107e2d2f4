package app.report.cgi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.sdk.shell.core.module.report.cgi.cache.ReportCache;

import com.huix.game.ExampleActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import sdk.module.ModuleManager;

@RunWith(RobolectricTestRunner.class)
public class ReportModuleTest {

    @Test
    public void theSpeedReportModuleLoadsOnDemandWithItsCacheLimitAndEncodesItsRows() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        ReportModule module = (ReportModule) ModuleManager.getInstance().getModule("report");
        // YSDK_REPORT_CACHE_MAX is not set: the fifth pending row flushes.
        assertFalse(module.isCacheFull(4));
        assertTrue(module.isCacheFull(5));
        // Nothing queued, nothing to send.
        assertNull(module.prepareCgiData());

        Bundle row = new Bundle();
        row.putString("detail", "a b&c");
        row.putStringArray("ids", new String[] {"1", "2"});
        row.putInt("skipped", 3);
        String body = ReportModule.encodeBundle(row);
        assertTrue(body, body.contains("detail=a+b%26c"));
        assertTrue(body, body.contains("ids=1%2C2"));
        assertFalse(body, body.contains("skipped") || body.endsWith("&"));
        assertEquals("", ReportModule.encodeBundle(null));
    }

    @Test
    public void cachedRowsAreSentTogetherWithThePendingOnes() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        ReportModule module = (ReportModule) ModuleManager.getInstance().getModule("report");
        Bundle cached = new Bundle();
        cached.putString("apn", "cached");
        ReportCache.save("report_cgi", Collections.singletonList(new CgiReportItem(cached)));
        Bundle pending = new Bundle();
        pending.putString("appid", "1000344");
        pending.putString("apn", "pending");
        module.cgiList.add(new CgiReportItem(pending));
        Bundle data = module.prepareCgiData();
        assertEquals("cached", data.getString("0_1"));
        assertEquals("pending", data.getString("1_1"));
        module.cgiList.clear();
    }
}
