/*
 * Builds the query for a game menu request and turns each reply, success or error, into a
 * GameMenuResponse for the listener given at construction. The platform, openId and access token
 * that the constructor stores are read only when d() assembles the URL.
 */
package app.icon.menu;

import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;
import app.util.codec.UrlEncoder;
import app.belvenix.BelveNixManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.g;
import com.tencent.ysdk.shell.framework.k.h;

public class GameMenuRequest extends f {
    private h listener;
    private ePlatform platform;
    private String accessToken;
    private String openId;

    public GameMenuRequest(ePlatform platform,String openId,String accessToken, h listener) {
        super("/icon/myapp_game_assist_menu");
        this.platform = platform;
        this.openId = openId;
        this.accessToken = accessToken;
        this.listener = listener;
    }


    @Override
    protected void a(int i, JsonWrapper jsonWrapper) {
        // Both callbacks wrap the code and payload in a new GameMenuResponse. With a null
        // listener, the response is built and then dropped.
        g inner = new GameMenuResponse();
        inner.a(i, jsonWrapper);

        if (this.listener != null) {
            this.listener.a(inner);
        }
    }

    @Override
    protected void a(int i, String retmsg) {
        g inner = new GameMenuResponse();
        inner.a(i, retmsg);
        if (this.listener != null) {
            this.listener.a(inner);
        }
    }

    // Builds the full request URL with the menu query and the common parameters.
    @Override
    protected String d() {
        StringBuilder sb = new StringBuilder();
        sb.append("cmd").append("=").append("get_game_menu");
        sb.append("&").append("pkg_name").append("=").append(UrlEncoder.encode(d.k().e().getPackageName()));
        sb.append("&").append("access_token").append("=").append(UrlEncoder.encode(accessToken));
        // icon_version, openappid and pf are appended without UrlEncoder, unlike pkg_name and
        // access_token.
        sb.append("&").append("icon_version").append("=").append(BelveNixManager.getInstance().getIconVersion());
        sb.append("&").append("openappid").append("=").append(d.k().n());
        sb.append("&").append("pf").append("=").append(platform.val());

        // The log is written before b(platform, openId) is appended, so it shows only these six
        // parameters, with the access_token value replaced by ***.
        Logger2.i(sb.toString().replaceAll("access_token=[^&]*", "access_token=***"));

        try {
            // The string from b goes right after the pf value, so any '&' before it must come from
            // that string. If b throws, d() logs an error and returns an empty string instead of a
            // URL.
            sb.append(b(platform, openId));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        return a() + "?" + sb.toString();
    }
}
