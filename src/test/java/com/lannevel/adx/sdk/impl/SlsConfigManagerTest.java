package com.lannevel.adx.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lannevel.adx.sdk.TestExchange;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.LocalBackend;

/** The log-service credentials come wrapped from the exchange and are kept as it sent them. */
@RunWith(RobolectricTestRunner.class)
public class SlsConfigManagerTest {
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
}
