package com.oplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.oplus.instant.router.request.JsonFromBuilder;
import com.oplus.log.core.LogSink;
import com.oplus.log.event.receiver.CrashHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OplusPartsTest {

    @Test
    public void fromBuilderWritesTraceSceneAndExtrasAsJson() throws Exception {
        JSONObject json = new JSONObject(new JsonFromBuilder().setTraceId("t-1").setScene("game").set("k", "v").build());
        assertEquals("t-1", json.getString("t"));
        assertEquals("game", json.getString("m"));
        assertEquals("v", json.getString("k"));
    }

    @Test
    public void crashHandlerLogsTheCrashThenHandsItOn() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn.add(e));
        try {
            LogSink sink = new LogSink();
            new CrashHandler(sink).install(RuntimeEnvironment.getApplication());
            IllegalStateException crash = new IllegalStateException("boom");
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals("crash_info", sink.records.get(0).name);
            assertTrue(String.valueOf(sink.records.get(0).value).contains("boom"));
            assertSame(crash, handedOn.get(0));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
