package com.lannevel.adx.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lannevel.adx.sdk.TestExchange;
import com.lannevel.union.sdk.AdUnionTool;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import backend.LocalBackend;

/** The host's start: the aggregator on the exchange manager, the networks from the exchange's config. */
@RunWith(RobolectricTestRunner.class)
public class LiquidAdManagerImplTest {
    @After
    public void stop() {
        LocalBackend.stop();
    }

    @Test
    public void hostStartInitsTheNetworksOfTheExchangeConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LiquidAdManagerImpl adx = TestExchange.start(app);
        AdUnionTool.init(app, adx, false, null);
        assertNull(AdUnionTool.getAdTool().getAppId("gdt"));
        assertTrue(adx.isForbidPerm());

        boolean[] back = new boolean[2];
        adx.uploadConfig(ok -> {
            back[0] = true;
            back[1] = ok;
        });
        TestExchange.await(() -> back[0]);
        assertTrue(back[1]);
        AdUnionTool.init(app, adx, false, null);

        String gdt = AdUnionTool.getAdTool().getAppId("gdt");
        assertEquals("gdt-" + Integer.toHexString(app.getPackageName().hashCode()), gdt);
        assertTrue(GDTAdSdk.isInitialized());
        assertEquals(Boolean.TRUE, GlobalSetting.privacyInfo.get("device_id"));
    }

    @Test
    public void uploadConfigAnswersFalseWhenTheBodyIsCutOff() throws Exception {
        LiquidAdManagerImpl adx = TestExchange.start(RuntimeEnvironment.getApplication());
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"code\""
                            .getBytes(StandardCharsets.UTF_8));
                    s.shutdownOutput();
                    while (s.getInputStream().read(new byte[1024]) != -1) {
                    }
                } catch (Exception ignored) {
                }
            }).start();
            String backend = System.getProperty(LocalBackend.PROPERTY);
            System.setProperty(LocalBackend.PROPERTY, "http://127.0.0.1:" + server.getLocalPort());
            try {
                boolean[] back = new boolean[2];
                adx.uploadConfig(ok -> {
                    back[0] = true;
                    back[1] = ok;
                });
                TestExchange.await(() -> back[0]);
                assertFalse(back[1]);
            } finally {
                System.setProperty(LocalBackend.PROPERTY, backend);
            }
        }
    }
}
