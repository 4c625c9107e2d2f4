package app.device.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import com.bytedance.bdinstall.InstallEventListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoHandlersTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void dispatchKeepsTheContextThatTheHandlersAnswerFrom() throws Throwable {
        assertNull(EventDispatcher.dispatch(0x02000001, 0, 7L, "aaid", app));
        assertEquals(app.getPackageName(), new PackageNameProvider().handle(0, 0, 7L, null, null));
        assertEquals(false, new DisabledProvider().handle(0, 0, 7L, null, null));
    }

    @Test
    public void callbackKeepsTheIdsItReceives() {
        DeviceIdState state = new DeviceIdState();
        DeviceIdCallback callback = new DeviceIdCallback(state, app, 3L);
        callback.onOaidLoaded("oaid-1");
        callback.onUdidLoaded("udid-1");
        assertEquals("oaid-1", state.oaid);
        assertEquals("udid-1", state.udid);
    }

    @Test
    public void installHelpersFanOutEventsAndReadTheAppKey() throws Exception {
        List<String> got = new ArrayList<>();
        ListenerRegistry.getInstance().addListener(new InstallEventListener() {
            @Override
            public void onEvent(String category, String content, String resultUrl) {
                got.add(category + ":" + content);
            }

            @Override
            public void onEventDetail(boolean reachable, String a, String b, String c, String d, String e, String f) {
            }
        });
        ListenerRegistry.getInstance().onEvent("register", "ok", null);
        assertEquals("register:ok", got.get(got.size() - 1));

        assertSame(UniqueIdProvider.getUniqueId(), UniqueIdProvider.getUniqueId());

        Bundle meta = new Bundle();
        meta.putString("UMENG_APPKEY", "key-42");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        JSONObject json = new JSONObject();
        assertTrue(new AppKeyCollector(app).collect(json));
        assertEquals("key-42", json.getString("appkey"));
    }

    @Test
    public void vendorProxySendsTheArgumentsAndReadsTheReply() throws Exception {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.heytap.openid.IOpenID");
                String id = data.readString() + "/" + data.readString() + "/" + data.readString();
                reply.writeNoException();
                reply.writeString(code + ":" + id);
                return true;
            }
        };
        assertEquals("1:app/token/OUID", HeytapOpenIdInterface.HeytapOpenIdStub.asInterface(service).getOpenId("app", "token", "OUID"));
    }

    @Test
    public void signingBlockPairsAreReadAndOtherFilesGiveNone() throws Exception {
        byte[] value = "{\"channel\":\"c1\"}".getBytes(StandardCharsets.UTF_8);
        ByteBuffer pair = ByteBuffer.allocate(12 + value.length).order(ByteOrder.LITTLE_ENDIAN);
        pair.putLong(4 + value.length).putInt(1903654775).put(value);
        long blockSize = pair.capacity() + 8 + 16;
        ByteBuffer block = ByteBuffer.allocate((int) blockSize + 8).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(blockSize).put(pair.array()).putLong(blockSize).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        ByteBuffer eocd = ByteBuffer.allocate(22).order(ByteOrder.LITTLE_ENDIAN);
        eocd.putInt(0x06054b50).putShort((short) 0).putShort((short) 0).putShort((short) 0).putShort((short) 0)
                .putInt(0).putInt(block.capacity()).putShort((short) 0);
        ByteArrayOutputStream apk = new ByteArrayOutputStream();
        apk.write(block.array());
        apk.write(eocd.array());
        File f = File.createTempFile("signed", ".apk");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(apk.toByteArray());
        }

        Map<Integer, String> pairs = ApkInfoParser.parse(f.getPath());
        assertEquals("{\"channel\":\"c1\"}", pairs.get(1903654775));

        File plain = File.createTempFile("plain", ".apk");
        try (FileOutputStream out = new FileOutputStream(plain)) {
            out.write(eocd.array());
        }
        assertTrue(ApkInfoParser.parse(plain.getPath()).isEmpty());
    }

    @Test
    public void aMonitorEventWithoutItsThreePartsIsDroppedNotACrash() throws Throwable {
        List<String> events = new ArrayList<>();
        AbstractMonitor monitor = new AbstractMonitor() {
            @Override
            public void reportSla(long d, long s, String n, String u, String m, int c, JSONObject p) {
            }

            @Override
            public void reportApiError(long d, long s, String n, String u, String m, int c, JSONObject p) {
            }

            @Override
            public void reportEvent(String name, JSONObject header, JSONObject body, JSONObject third) {
                events.add(name + header + body + third);
            }

            @Override
            public boolean initMonitor(String appKey) {
                return false;
            }
        };
        assertNull(monitor.handle(0x00020002, 0, 0L, "login", new String[]{"{\"a\":1}", "{}"}));
        monitor.handle(0x00020002, 0, 0L, "login", new String[]{"{\"a\":1}", "{}", "{}"});
        assertEquals(List.of("login{\"a\":1}{}{}"), events);
    }
}
