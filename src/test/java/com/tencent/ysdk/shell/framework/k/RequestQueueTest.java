package com.tencent.ysdk.shell.framework.k;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.sdk.shell.core.base.util.JsonWrapper;

import backend.LocalBackend;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {

    /** A response of the test path: the common fields and the echoed name. */
    static class EchoResponse extends g {
        String name;

        @Override
        public void b(JsonWrapper json) {
            super.a(json);
            name = json.optString("name");
        }
    }

    /** A request as the SDK's requests are written: own query, then the common parameters. */
    static class EchoRequest extends f {
        final String name;
        EchoResponse response;
        Thread thread;

        EchoRequest(String path, String name, byte[] body) {
            super(path);
            this.name = name;
            this.c = body;
        }

        @Override
        protected String d() {
            try {
                return a() + "?name=" + name + b(ePlatform.Guest, "open-1");
            } catch (Exception e) {
                return "";
            }
        }

        @Override
        protected void a(int code, JsonWrapper json) {
            finish().a(code, json);
        }

        @Override
        protected void a(int code, String msg) {
            finish().a(code, msg);
        }

        private EchoResponse finish() {
            thread = Thread.currentThread();
            response = new EchoResponse();
            return response;
        }
    }

    @Before
    public void setUp() throws Exception {
        d.k().init(RuntimeEnvironment.getApplication());
        LocalBackend.start();
        LocalBackend.register("/test/echo", request -> new JSONObject()
                .put("ret", "POST".equals(request.method) ? 0 : 1)
                .put("flag", request.param("appid").equals(d.k().n()) ? 0 : 99)
                .put("msg", request.body)
                .put("name", request.param("name")));
    }

    @After
    public void tearDown() {
        LocalBackend.stop();
    }

    private EchoResponse send(EchoRequest request) throws InterruptedException {
        k.a().a(request);
        for (int i = 0; i < 250 && request.response == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no answer", request.response);
        assertEquals(Looper.getMainLooper().getThread(), request.thread);
        return request.response;
    }

    @Test
    public void postAnswerIsParsedOnTheMainLooper() throws Exception {
        EchoResponse response = send(new EchoRequest("/test/echo", "guest", "body-1".getBytes("UTF-8")));
        assertEquals(0, response.a_5);
        assertEquals(0, response.b);
        assertEquals("body-1", response.c);
        assertEquals("guest", response.name);
    }

    @Test
    public void unknownPathFailsWithTheHttpStatus() throws Exception {
        EchoResponse response = send(new EchoRequest("/test/missing", "x", null));
        assertEquals(404, response.a_5);
    }
}
