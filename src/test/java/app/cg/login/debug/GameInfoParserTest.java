package app.cg.login.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.tencent.ysdk.framework.common.ePlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameInfoParserTest {

    @Test
    public void launchInfoIsReadWithItsEncodedExtraDataAndModeOneByDefault() throws Exception {
        String extra = new JSONObject().put("others_extra", "from-host")
                .put("yyb_extra", new JSONObject().put("guid", "guid-1").put("yybPluginVersion", 3)).toString();
        String info = new JSONObject().put("hostAppid", "host-app").put("hostUserID", "host-user")
                .put("cloudUserID", "cloud-user").put("cloudToken", "token").put("cloudPayToken", "pay")
                .put("loginChannel", 1).put("offerid", "offer").put("cloudProxyCode", "proxy")
                .put("extraData", Base64.encodeToString(extra.getBytes("UTF-8"), Base64.NO_WRAP)).toString();
        CgInfo cgInfo = new GameInfoParser().parseGameInfo(info);
        assertTrue(cgInfo.isValid());
        assertEquals(1, cgInfo.getLoginMode());
        assertEquals(ePlatform.WX, cgInfo.getPlatform());
        assertEquals("host-app", cgInfo.getHostAppid());
        assertEquals("cloud-user", cgInfo.getCloudUserId());
        assertEquals("pay", cgInfo.getPayToken());
        assertEquals("proxy", cgInfo.getProxyCode());
        assertTrue(cgInfo.toString().contains("cgExtra='from-host'"));
        assertTrue(cgInfo.toString().contains("guid='guid-1', yybPluginVersion=3"));
    }

    @Test
    public void emptyOrBrokenInfoGivesTheSharedInvalidInfo() {
        assertSame(CgInfo.getInstance(), new GameInfoParser().parseGameInfo(""));
        CgInfo broken = new GameInfoParser().parseGameInfo("{broken");
        assertSame(CgInfo.getInstance(), broken);
        assertFalse(CgInfo.isInfoValid(broken));
    }
}
