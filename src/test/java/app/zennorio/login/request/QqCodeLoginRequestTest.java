package app.zennorio.login.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import a.a.a.a.c.s.f.qq.QQLoginRet;
import app.cg.login.debug.CgInfo;
import app.cg.login.debug.GameInfoParser;
import app.login.platform.SignInSdk;

import backend.LocalBackend;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.k;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login mode 6 for QQ: the proxy code is exchanged for a QQ login at the cloud back end. */
@RunWith(RobolectricTestRunner.class)
public class QqCodeLoginRequestTest {

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        d.k().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LocalBackend.stop();
    }

    private static QQLoginRet exchange(String proxyCode) throws Exception {
        CgInfo info = new GameInfoParser().parseGameInfo(new JSONObject().put("loginMode", 6)
                .put("loginChannel", 0).put("hostUserID", "host-user").put("cloudProxyCode", proxyCode).toString());
        final QqCodeLoginResponse[] answer = new QqCodeLoginResponse[1];
        k.a().a(new QqCodeLoginRequest(info, response -> answer[0] = (QqCodeLoginResponse) response));
        SignInSdk.await(() -> answer[0] != null);
        return answer[0].toLoginResult();
    }

    @Test
    public void proxyCodeBecomesAQqLoginAndAMissingCodeIsRefused() throws Exception {
        QQLoginRet ret = exchange("proxy-code-1");
        assertEquals(0, ret.ret);
        assertFalse(ret.open_id.isEmpty());
        assertFalse(ret.accessToken.isEmpty());
        assertEquals(ret.create_timestamp + 7776000, ret.accessTokenExpire);

        assertEquals(-1, exchange("").ret);
    }
}
