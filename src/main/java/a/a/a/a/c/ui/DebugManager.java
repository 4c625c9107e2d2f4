/*
 * Lazily creates one shared manager that owns the floating debug icon and the debug config panel.
 * It gives them helpers for windows, the clipboard, the environment domain and debug info.
 * initWindow stores an Activity's WindowManager in a static field, and getWindowManager returns
 * that field to showIcon and showOnWindow, falling back to a lookup from d.k().b() when it is
 * unset. The three domain methods each write or remove the same ConfigStore key, and the panel's
 * toasts say the change applies only after a restart.
 */
package a.a.a.a.c.ui;

import a.a.a.a.c.ui.debug.DebugConfigView;
import a.a.a.a.c.ui.debug.FloatIconView;

import app.zenvario.ZenvaRioManager;
import app.sdk.UserApi;
import app.util.thread.ThreadManager;

import app.util.ConfigStore;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.WindowManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

/**
 * 调试工具面板的管理类
 */
public class DebugManager {

    //DebugManager的单例实例
    private static DebugManager instance;
    //常态化显示的悬浮球
    private FloatIconView iconView;
    //调试配置面板
    private DebugConfigView debugConfigView;
    //悬浮窗窗口
    private static WindowManager windowManager;

    /**
     * Both views are built once here, so every later show or remove acts on the same two
     * instances.
     */
    private DebugManager(Context context) {
        iconView = new FloatIconView(context);
        debugConfigView = new DebugConfigView(context);
    }

    public static DebugManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check, under the class
        // lock, stops a thread that waited on the lock from building a second manager.
        if (instance == null) {
            synchronized (DebugManager.class) {
                if (instance == null) {
                    // Whatever d.k().m() returns on the first call becomes the Context of both
                    // views for the manager's lifetime.
                    instance = new DebugManager(d.k().m());
                }
            }
        }
        return instance;
    }

    /**
     * 获取登录获取信息
     */
    UserLoginRet getLoginRet() {
        // Used by getDebugInfo for the openid, pf and pfkey lines.
        return UserApi.getInstance().getLoginRecord();
    }

    /**
     * 清除环境配置, config文件生效
     */
    public void clearDomain() {
        ConfigStore.remove("key_debug_http_domain");
    }

    /**
     * 设置沙箱环境域名
     */
    public void setTestDomain() {
        // setFormalDomain, setTestDomain and clearDomain share this key, so the last call wins.
        ConfigStore.put("key_debug_http_domain", "https://ysdktest.qq.com");
    }

    /**
     * 获取WindowManager对象
     */
    public WindowManager getWindowManager() {
        // If initWindow already stored an Activity's WindowManager, that one is returned and no
        // lookup is made.
        if (windowManager == null) {
            windowManager = (WindowManager) d.k().b()
                    .getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    /**
     * 设置正式环境域名
     */
    public void setFormalDomain() {
        ConfigStore.put("key_debug_http_domain", "https://ysdk.qq.com");
    }

    /**
     * 声明窗口
     */
    public void initWindow(Activity activity) {
        //悬浮窗口
        WindowManager winMgr = (WindowManager) activity
                .getSystemService(Context.WINDOW_SERVICE);
        // Replaces any WindowManager cached earlier, so later showIcon and showOnWindow calls
        // attach views through this Activity's window manager.
        DebugManager.windowManager = winMgr;
        //延迟3秒显示icon
        ThreadManager.getInstance().runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                iconView.showIcon();
            }
        }, 3000);
    }

    /**
     * 复制文本到剪切板
     *
     * @param text 要复制的文本
     */
    public void copyToClipboard(String text) {
        ClipboardManager cmb = (ClipboardManager) d.k().b().
                getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("Label", text);
        cmb.setPrimaryClip(clipData);
    }

    /**
     * 显示调试配置
     */
    public void showDebugConfig() {
        debugConfigView.showOnWindow();
    }

    /**
     * 移除悬浮球
     */
    public void removeDebugConfig() {
        // Only the icon is removed; the panel, if open, stays until its close button is pressed.
        iconView.removeFromWindow();
    }

    /**
     * 获取当前配置的环境域名
     */
    public String getCurrentDomain() {
        return d.k().g();
    }

    /**
     * 获取ysdk调试相关信息
     */
    public String getDebugInfo() {
        // Builds one "name: value" line per field, joined by newlines; the copy button later turns
        // those newlines into commas.
        UserLoginRet ret = getLoginRet();
        String info = "pkgName: " + d.k().d()
                + "\nappid: " + d.k().n()
                + "\nysdk_version: " + d.k().p()
                + "\nwx_appkey: " + d.k().q()
                + "\nqimei: " + YSDKApi.getQImei()
                + "\nqimei36: " + YSDKApi.getQImei36()
                + "\nopenid: " + ret.open_id
                + "\npf: " + ret.pf
                + "\npfkey: " + ret.pf_key
                + "\n防沉迷时长(秒，每5分钟刷新一次)：" + ZenvaRioManager.getInstance().getPlayTime();
        return info;
    }
}
