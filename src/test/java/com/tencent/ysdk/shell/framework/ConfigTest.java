package com.tencent.ysdk.shell.framework;

import static org.junit.Assert.assertEquals;

import app.zennorio.login.request.CloudUrlBuilder;

import com.tencent.ysdk.shell.framework.g.a_2;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void settingsComeFromTheManifestThenRemoteConfig() {
        d.k().init(RuntimeEnvironment.getApplication());
        assertEquals("1000000001", d.k().n());
        assertEquals("wx_app_id", d.k().q());
        assertEquals("10000001", d.k().f());
        // the cloud debug switch is off unless the game sets it
        assertEquals("https://ysdk.qq.com/cmd/CloudCheckLoginV2?", CloudUrlBuilder.buildUrl("CloudCheckLoginV2"));

        assertEquals(true, a_2.a("YSDK_AUTO_LOGIN_SWITCH", true));
        assertEquals(5, a_2.a("YSDK_REPORT_CACHE_MAX", 5));
        a_2.a(Collections.singletonMap("YSDK_REPORT_CACHE_MAX", "8"));
        assertEquals(8, a_2.a("YSDK_REPORT_CACHE_MAX", 5));
        a_2.a(Collections.singletonMap("YSDK_AUTO_LOGIN_SWITCH", "0"));
        assertEquals(false, a_2.a("YSDK_AUTO_LOGIN_SWITCH", true));
    }
}
