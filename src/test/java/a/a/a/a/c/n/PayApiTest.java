package a.a.a.a.c.n;

import static app.login.platform.SignInSdk.await;
import static app.msgbox2.MsgBoxManagerTest.loginAs;
import static app.msgbox2.MsgBoxManagerTest.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import app.login.platform.SignInSdk;
import app.sdk.shell.core.common.sign.Signer;

import backend.GuestRoutes;
import backend.LocalBackend;
import backend.MsgBoxRoutes;
import billing.Billing;

import com.huix.game.ExampleActivity;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayRet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joor.Reflect;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import sdk.module.ModuleManager;

@RunWith(RobolectricTestRunner.class)
public class PayApiTest {
    private final List<PayRet> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        SignInSdk.reset();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "pay-device");
        LocalBackend.start();
    }

    @After
    public void tearDown() {
        Billing.setAnswer(Billing.UNPAID);
        Reflect.on(ModuleManager.getInstance()).field("modules").call("remove", "pay");
        Reflect.on(PayApi.getInstance()).set("service", null);
        GuestRoutes.register();
        MsgBoxRoutes.register();
        LocalBackend.stop();
    }

    @Test
    public void productIdIsTheItemSignedWithTheUsersToken() {
        Robolectric.buildActivity(ExampleActivity.class).setup();
        PayItem item = new PayItem();
        item.id = "gem";
        item.name = "Gems";
        item.desc = "Shiny";
        item.price = 600;
        item.num = 2;
        Map<String, String> query = new HashMap<>();
        for (String pair : PayApi.getInstance().getPayProductId(false, item, "token-1", "open-1").split("&")) {
            query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        assertEquals("gem*600*2", query.get("payitem"));
        assertEquals("1", query.get("appmode"));
        assertEquals("Gems*Shiny", query.get("goodsmeta"));
        assertEquals("open-1", query.get("app_metadata"));
        String[] signed = {"gem*600*2", "1", "Gems*Shiny", "open-1", "token-1"};
        Arrays.sort(signed);
        assertEquals(new Signer().sign(String.join("", signed)), query.get("sig"));
    }

    @Test
    public void aPurchaseIsUnpaidAndBringsTheFailedPayMessage() throws Exception {
        ExampleActivity game = loginAs("pay-user-1");
        PayApi.getInstance().buyGoods("1", "gem", false, null, "", results::add);
        await(() -> shows(game, "Payment not completed (code 2)"));
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).ret);
        assertEquals(Billing.UNPAID, results.get(0).flag);
    }

    @Test
    public void aPaidRechargeBringsTheThankYouMessage() throws Exception {
        loginAs("pay-user-2");
        Billing.setAnswer(Billing.PAID);
        PayApi.getInstance().recharge("1", "600", false, null, "", results::add);
        await(() -> ShadowToast.showedToast("Thank you for your purchase"));
        assertEquals(0, results.get(0).ret);
    }

    @Test
    public void paySwitchedOffByTheServerShowsItsNoticeAfterLogin() throws Exception {
        // The server closes pay for this game although it sends its offer id.
        LocalBackend.register("/msg/msg_push", request -> {
            JSONObject answer = MsgBoxRoutes.msgPush(request);
            answer.getJSONObject("pay_data").put("pay_enable", "0")
                    .put("text", "Pay is not open for game " + request.param("appid"));
            return answer;
        });
        loginAs("pay-user-3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> ShadowToast.showedToast("Pay is not open for game 1000000001"));
    }
}
