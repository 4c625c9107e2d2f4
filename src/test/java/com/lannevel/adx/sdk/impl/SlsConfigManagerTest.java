package com.lannevel.adx.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lannevel.adx.sdk.TestExchange;
import com.lannevel.adx.sdk.tracker.ReportHandler;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import org.joor.Reflect;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.LocalBackend;

/** The log-service credentials come wrapped from the exchange and are kept as it sent them. */
@RunWith(RobolectricTestRunner.class)
public class SlsConfigManagerTest {
    /** Events of other tests may have asked for credentials that never came, and built the client in their files. */
    @Before
    public void noRequestYet() {
        SlsConfigManager.isRequestingConfig = false;
        SlsConfigManager.isRefreshingToken = false;
        SlsConfigManager.currentTime = 0;
        Reflect.onClass(SlsConfigManager.class).set("retryCount", 0);
        Reflect.onClass(ReportHandler.class).set("client", null);
    }

    @After
    public void stop() {
        LocalBackend.stop();
    }

    @Test
    public void credentialsAreUnwrappedAndKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestExchange.start(app);
        String[] got = new String[3];
        SlsConfigManager.requestSlsConfig(app, (id, secret, token) -> {
            got[0] = id;
            got[1] = secret;
            got[2] = token;
        });
        TestExchange.await(() -> got[0] != null);

        assertTrue(got[0].startsWith("own-"));
        JSONObject kept = new JSONObject(SharedPreferencesHelper.getInstance(app).getString("liquid_sls_config", "{}"));
        assertEquals(got[1], kept.getString("access_key_secret"));
        assertEquals(got[2], kept.getString("token"));
        assertFalse(SlsConfigManager.isTokenExpired(SlsConfigManager.currentTime + SlsConfigManager.tokenExpireTime));
    }

    @Test
    public void eventsReachTheLogProducerWithTheExchangesCredentials() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestExchange.start(app);
        ReportHandler.onEvent("ad_request", Map.of("slotId", "3301"));
        TestExchange.await(() -> !SlsConfigManager.isTokenExpired(SlsConfigManager.currentTime + SlsConfigManager.tokenExpireTime));
        ReportHandler.onEvent("ad_show", Map.of("slotId", "3301"));

        JSONObject kept = new JSONObject(SharedPreferencesHelper.getInstance(app).getString("liquid_sls_config", "{}"));
        List<String> sent = new ArrayList<>();
        for (String line : Files.readAllLines(new File(app.getFilesDir(), "adx_log_data.dat").toPath())) {
            JSONObject log = new JSONObject(line);
            if (!"3301".equals(log.optString("slotId"))) continue;
            assertEquals("ad-events", log.getString("logstore"));
            sent.add(log.getString("event_name") + " " + log.getString("access_key_id"));
        }
        String key = kept.getString("access_key_id");
        assertEquals(List.of("ad_request " + key, "ad_show " + key), sent);
    }
}
