/*
 * Builds the GET request for the menu icon endpoint and turns both success and error replies into
 * a MenuIconResponse, which goes to the optional callback. d() assembles the query from the
 * constructor's values and app-level values, appends the text returned by b(platform, openId), and
 * prefixes a() and a question mark.
 */
package app.menuicon;

import sdk.module.icon.IconManager;
import app.log.Logger2;
import app.sdk.shell.core.base.util.JsonWrapper;
import app.util.codec.UrlEncoder;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.k.f;
import com.tencent.ysdk.shell.framework.k.h;

public class MenuIconRequest extends f {
    private String accessToken;
    private h callback;
    private String menuTag;
    private ePlatform platform;
    private String openId;

    public MenuIconRequest(ePlatform pf, String openId, String access_token, String menuTag, h callback) {
        super("/icon/myapp_game_assist_menu");
        this.platform = pf;
        this.openId = openId;
        this.accessToken = access_token;
        this.menuTag = menuTag;
        this.callback = callback;
    }

    /**
     * On success the response parses the JSON body itself; with a null callback the result is
     * dropped.
     */
    @Override
    protected void a(int errCode, JsonWrapper json) {
        MenuIconResponse response = new MenuIconResponse();
        response.a(errCode, json);
        if (this.callback != null) {
            this.callback.a(response);
        }
    }

    /**
     * The error path mirrors the success path, passing the code and message instead of a body.
     */
    @Override
    protected void a(int errCode, String errMessage) {
        MenuIconResponse response = new MenuIconResponse();
        response.a(errCode, errMessage);
        if (this.callback != null) {
            this.callback.a(response);
        }
    }

    @Override
    protected String d() {
        StringBuilder builder = new StringBuilder();
        builder.append("cmd").append("=").append("get_menu");
        // String values are URL-encoded, while icon_version, openappid and pf are appended as they
        // are.
        builder.append("&").append("pkg_name").append("=").append(UrlEncoder.encode(d.k().e().getPackageName()));
        builder.append("&").append("access_token").append("=").append(UrlEncoder.encode(this.accessToken));
        builder.append("&").append("icon_version").append("=").append(IconManager.getInstance().getIconVersion());
        builder.append("&").append("menu_tag").append("=").append(UrlEncoder.encode(this.menuTag));
        builder.append("&").append("openappid").append("=").append(d.k().n());
        builder.append("&").append("pf").append("=").append(this.platform.val());
        // Logged before the common parameters are appended, so the logged text holds only the
        // menu-specific fields, with the access token masked.
        Logger2.w(builder.toString().replace("access_token=" + UrlEncoder.encode(this.accessToken), "access_token=***"));
        // If appending the remaining parameters throws, the method returns an empty string rather
        // than a partial URL.
        try {
            builder.append(b(this.platform, this.openId));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.e("YSDK_DOCTOR", "获取URL通用参数异常");
            return "";
        }
        // Result shape: a() followed by ?cmd=get_menu&pkg_name=...&pf=... and then whatever b
        // appended.
        return a() + "?" + builder.toString();
    }
}
