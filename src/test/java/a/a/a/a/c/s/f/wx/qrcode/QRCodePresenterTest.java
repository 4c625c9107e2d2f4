package a.a.a.a.c.s.f.wx.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.login.platform.SignInSdk;

import backend.LocalBackend;
import backend.WxRoutes;

import com.huix.game.R;
import com.tencent.ysdk.api.YSDKApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import signin.SignInService;

@RunWith(RobolectricTestRunner.class)
public class QRCodePresenterTest {
    private static final String PATH = "/auth/wx_scan_code_login";

    private Activity screen;

    @Before
    public void setUp() throws Exception {
        LocalBackend.start();
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        YSDKApi.onCreate(screen);
        screen.setContentView(R.layout.com_tencent_ysdk_qrcode_login);
    }

    @After
    public void tearDown() {
        WxRoutes.register();
        LocalBackend.stop();
    }

    private View view(int id) {
        return screen.findViewById(id);
    }

    @Test
    public void authAsksTheBackEndForTheWeChatAppAndShowsTheCode() throws Exception {
        List<String> appIds = new CopyOnWriteArrayList<>();
        LocalBackend.register(PATH, request -> {
            appIds.add(request.param("openappid"));
            return WxRoutes.scanCodeLogin(request);
        });
        QRCodePresenter presenter = QRCodePresenter.create(screen);
        presenter.auth();
        assertEquals(View.VISIBLE, view(R.id.com_tencent_ysdk_loadingIm).getVisibility());
        SignInSdk.await(() -> view(R.id.com_tencent_ysdk_qrCodeIm).getVisibility() == View.VISIBLE);
        assertEquals("wx_app_id", appIds.get(0));
        assertTrue(((ImageView) view(R.id.com_tencent_ysdk_qrCodeIm)).getDrawable() != null);
        assertEquals(View.INVISIBLE, view(R.id.com_tencent_ysdk_loadingIm).getVisibility());

        presenter.endAuth();
        assertFalse(SignInService.isQrActive());
    }

    @Test
    public void refusedReplyShowsWhyAndNoCode() throws Exception {
        LocalBackend.register(PATH, request -> new JSONObject()
                .put("ret", 1).put("flag", 1200).put("msg", "User_NotRegisterRealName"));
        QRCodePresenter.create(screen).auth();
        TextView tips = (TextView) view(R.id.com_tencent_ysdk_tipsTv);
        SignInSdk.await(() -> tips.getText().length() > 0);
        assertEquals("User_NotRegisterRealName", tips.getText().toString());
        assertEquals(View.INVISIBLE, view(R.id.com_tencent_ysdk_qrCodeIm).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.com_tencent_ysdk_loadingIm).getVisibility());
    }
}
