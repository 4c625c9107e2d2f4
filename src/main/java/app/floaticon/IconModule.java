/*
 * Manages a floating icon that is shown only after a menu configuration comes back from a request,
 * and only while the switch read through a_2 is on. initialize builds two handlers on loopers
 * taken from d, one for creation work and one for UI work, and registers a login listener. It must
 * run before loadIcon or hideIcon, which post messages to those handlers. loadIcon leads to a
 * MenuIconRequest whose ResponseCallback stores the reply in FloatMenuConfig and, on a zero result
 * code, posts a show message to the UI handler. The iconShown flag is shared by the response,
 * removal and login paths.
 */
package app.floaticon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.log.Logger2;
import app.menuicon.MenuIconRequest;
import app.menuicon.MenuIconResponse;
import app.sdk.UserApi;
import app.stat.LoginMode;
import app.stat.Module;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.floatingwindow.a_2;
import com.tencent.ysdk.shell.framework.k.h;
import com.tencent.ysdk.shell.framework.k.k;

import floatmenu.view.FloatMenuConfig;
import floatmenu.view.MenuItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sdk.module.BaseModule;

/**
 * 图标管理类以及相关逻辑
 */
public class IconModule extends BaseModule implements sdk.module.icon.IconModule {
    /**
     * Set only by initialize when the switch is on; hideIcon and requestShowIcon post to it, so
     * initialize must have run first.
     */
    private Handler uiHandler = null;
    private Handler createHandler = null;
    /**
     * Set true by the response callback once a show is posted, and set false by reportRemoveIcon;
     * the login listener reads it to decide whether to hide.
     */
    private boolean iconShown = false;
    /**
     * Filled during initialize from the YSDK_ICON_VERSION setting, defaulting to YSDK_2, and
     * handed out by getBubbleText.
     */
    private String iconVersion = "";

    public IconModule() {
        this.name = "icon";
    }

    @Override
    public void initialize() {
        super.initialize();
        // With the YSDK_ICON_SWITCH value false (default true), no handlers or listener are
        // created and the module stays inert.
        if (!com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_ICON_SWITCH", true)) {
            Logger2.warn("YSDK ICON", "icon is closed_init");
            return;
        }

        iconVersion = com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_ICON_VERSION", "YSDK_2");
        //创建消息处理器
        uiHandler = new UiHandler(d.k().a(0));
        // Menu requests are built and submitted on the looper obtained with index 1, apart from
        // the UI handler's looper at index 0.
        createHandler = new CreateHandler(d.k().a(1));
        // The listener hides a shown icon when a login notification reports a nonzero ret or flag.
        UserApi.addInnerListener(new LoginNotifyListener());
    }

    @Override
    public void loadIcon() {
        // Each public entry point rereads the switch, so turning it off after initialize stops
        // further posts.
        if (!com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_ICON_SWITCH", true)) {
            Logger2.warn("createGameAssistant icon module is closed");
            return;
        }

        Logger2.info("YSDK ICON", "createGameAssistant");
        // fetchIconMenu then runs on the creation handler's thread, not the caller's.
        createHandler.sendEmptyMessage(1);
    }

    @Override
    public void hideIcon() {
        if (!com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_ICON_SWITCH", true)) {
            Logger2.warn("createGameAssistant icon module is closed");
            return;
        }

        Logger2.info("YSDK ICON", "removeGameAssistant");
        // Removal runs on the UI handler, which both closes the views and clears iconShown.
        uiHandler.sendEmptyMessage(3);
    }

    @Override
    public String getBubbleText(){
        if (!com.tencent.ysdk.shell.framework.g.a_2.a("YSDK_ICON_SWITCH", true)) {
            Logger2.warn("createGameAssistant icon module is closed");
            return "";
        }
        Logger2.info("YSDK ICON", "getIconVersion");
        // The stored icon version is returned here; an empty string is returned when the switch is
        // off.
        return iconVersion;
    }

    //显示悬浮图标
    private void showFloatingIcon(Object obj) {
        // The logged flag is true when no payload was given.
        Logger2.info("YSDK ICON", "showGameAssistantAsync " + (obj== null));
        try {
            String iconUrl = "";
            // Any non-String payload, including null, leaves the URL empty instead of failing a
            // cast.
            if (obj instanceof String) {
                iconUrl = (String)obj;
            }
            a_2 mImageView = new a_2(1) {};
            com.tencent.ysdk.shell.framework.floatingwindow.c.a().a(mImageView);
            IconWindowManager.getInstance().showIconWindow(iconUrl);
        } catch (Exception e) {
            Logger2.error("YSDK ICON", e);
        }
    }

    private void requestShowIcon(String imgInfo) {
        Logger2.info("YSDK ICON", "showGameAssistant");
        Message msg = new Message();
        // UiHandler treats what=2 as a show request and reads the image URL from obj.
        msg.what = 2;
        msg.obj = imgInfo;
        uiHandler.sendMessage(msg);
    }

    private void fetchIconMenu() {
        ResponseCallback callback = new ResponseCallback();
        UserLoginRet ret = UserApi.getInstance().getLoginRecord();
        // Platform 7 sends the pay token, any other platform the access token; for example
        // platform 7 gives getPayToken().
        String token = 7 == ret.platform ? ret.getPayToken() : ret.getAccessToken();
        MenuIconRequest request = new MenuIconRequest(ePlatform.getEnum(ret.platform), ret.open_id, token,
                FloatMenuConfig.getInstance().getMenuName(), callback);
        // The reply reaches ResponseCallback.a; the request event is reported right after
        // submission, before any reply.
        k.a().a(request);
        reportCreateRequest();
    }

    //上报向后台请求icon
    private void reportCreateRequest() {
        IconReporter.report("YSDK_Icon_Request", 0, "createGameAssistantAsync", null, LoginMode.Default, "icon");
    }

    //关闭图标并上报移除
    private void reportRemoveIcon() {
        IconWindowManager.getInstance().closeAllView();
        iconShown = false;
        Map extras = new HashMap();
        extras.put("icon_source", String.valueOf(FloatMenuConfig.getInstance().getIconPicSource()));
        IconReporter.report("YSDK_Icon_REMOVE_ICON", 0, "removeGameAssistantAsync", extras, LoginMode.Click, "icon");
    }

    private void reportMenuResponse(MenuIconResponse response) {
        Map extras = new HashMap();
        // Starts as ICON_CONFIG_RESPONSE_NULL when there is no response, else 0; a present
        // response overwrites it with a_5 below.
        extras.put("error_code", String.valueOf(response == null ? Module.IconCode.ICON_CONFIG_RESPONSE_NULL : 0));
        if (response != null) {
            extras.put("tab_status", MenuItem.SimpleMenuItem.toJson(response.menuList));
            List menuList = FloatMenuConfig.getInstance().getMenuItems();
            // Because handleResponse reports before storing the new menu, is_tab_valid and
            // icon_can_be_showed reflect the configuration held before this response.
            boolean valid = menuList != null && !menuList.isEmpty();
            extras.put("is_tab_valid", valid ? "1" : "0");
            extras.put("icon_can_be_showed", FloatMenuConfig.getInstance().isRedDotVisible() ? "1" : "0");
            extras.put("request_status",String.valueOf(0));
            extras.put("error_code",String.valueOf(response.a_5));
            extras.put("icon_source", String.valueOf(response.getIconPicSource()));
        }

        IconReporter.report("YSDK_Icon_Request_Receive", 0, "reportGetMenuResponse", extras, LoginMode.Default, "icon");
    }

    //CREATE主句柄管理
    private class CreateHandler extends Handler {

        public CreateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only what=1 triggers a fetch; other codes are ignored.
            if (msg.what == 1) {
                fetchIconMenu();
            }
        }
    }

    //UI句柄管理
    private class UiHandler extends Handler {
        public UiHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // what=2 shows the icon with the URL in obj, what=3 removes it; other codes are
            // ignored.
            switch (msg.what) {
                case 2:
                    showFloatingIcon(msg.obj);
                    break;
                case 3:
                    reportRemoveIcon();
                    break;
            }
        }
    }

    //监听登录回调，登录失败时移除图标
    private class LoginNotifyListener implements app.sdk.LoginNotifyListener {

        @Override
        public void OnLoginNotify(UserLoginRet userLoginRet) {
            if (userLoginRet != null) {
                // Success requires both ret and flag to be zero; any other combination removes a
                // shown icon.
                if (userLoginRet.ret == 0 && userLoginRet.flag == 0) {
                    if ((0 == userLoginRet.getLoginType()) || 1 == userLoginRet.getLoginType()) {
                        final String openId = userLoginRet.open_id;
                    }
                } else {
                    if (iconShown) {
                        hideIcon();
                    }
                }
            }
        }
    }

    private class ResponseCallback implements h {

        @Override
        public void a(Object o) {
            handleResponse((MenuIconResponse)o);
        }

        public void handleResponse(MenuIconResponse response) {
            Logger2.info("YSDK ICON", response.toString());
            reportMenuResponse(response);
            // A zero a_5 counts as success: the configuration is stored and the icon may be shown;
            // any other value only logs.
            if (response.a_5 == 0) {
                FloatMenuConfig.getInstance().setExpanded(response.showFlag);
                FloatMenuConfig.getInstance().setRedDotVisible(response.iconCanBeShowed);
                FloatMenuConfig.getInstance().setMenuIndex(response.loadState);
                FloatMenuConfig.getInstance().setMenuName(response.menuMsgUrl);
                FloatMenuConfig.getInstance().setMenuItems(response.menuList);
                FloatMenuConfig.getInstance().loadFromConfig(response);
                // An empty menu list forces the red dot off even when iconCanBeShowed was true.
                if (response.menuList.size() == 0) {
                    FloatMenuConfig.getInstance().setRedDotVisible(false);
                }
                // While iconShown is set, a repeated successful response updates the configuration
                // but posts no second show.
                if (!iconShown) {
                    // yybPicUrl travels as msg.obj and becomes the URL in showFloatingIcon.
                    requestShowIcon(response.yybPicUrl);
                    setTabIndex(1);
                    iconShown = true;
                }
            } else {
                Logger2.info("YSDK ICON", "load icon get bad response, don't show icon");
            }
        }
    }

    public void setTabIndex(int tabIndex) {
    }

    @Override
    public void showBubble(MsgItem msg) {
        Logger2.info(IconRedPoint.TAG, "showIconBubble");
        IconWindowManager.getInstance().updateMsgItem(msg);
    }

    @Override
    public void setIconState(String icon_id, boolean hasNew) {
        // hasNew is only logged; the window refresh happens whether it is true or false.
        Log.d(IconRedPoint.TAG, "Icon notifyStateChange need Show RedPoint:" + hasNew);
        IconWindowManager.getInstance().notifyStateChange();
    }

}
