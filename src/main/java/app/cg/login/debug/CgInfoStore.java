/*
 * Saves and restores a CgInitInfo in the private preferences file "sp_cg_info" under the keys
 * yybGuid, loginMode and isDynamicLoadOkhttp, so values written at init can be read back later.
 * Both directions need the context from d.k().m(). When that context or the preferences are null,
 * loading returns CgInitInfo.EMPTY and saving does nothing.
 */
package app.cg.login.debug;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.shell.framework.d;

import app.log.Logger2;
import app.sdk.impl.core.base.storage.PrefsHelper;

/**
 * 数据存储
 */

public class CgInfoStore {

    /**
     * 读取接口初始化时写入的信息
     */
    public static CgInitInfo loadInitInfo() {
        Context context = d.k().m();
        if (context == null) {
            return CgInitInfo.EMPTY;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_cg_info", Context.MODE_PRIVATE);
        if (sp == null) {
            return CgInitInfo.EMPTY;
        }
        boolean isDynamicLoadOkhttp = PrefsHelper.getBoolean(sp, "isDynamicLoadOkhttp", false);
        String yybGuid = PrefsHelper.getString(sp, "yybGuid", "");
        // These defaults match CgInitInfo's field defaults, so a store with nothing saved reads
        // back the same values as EMPTY: false, an empty guid and mode 6.
        int loginMode = PrefsHelper.getInt(sp, "loginMode", 6);
        CgInitInfo info = new CgInitInfo(isDynamicLoadOkhttp, yybGuid, loginMode);
        return info;
    }

    /**
     * 存储接口初始化时写入的信息
     */
    public static void saveInitInfo(CgInitInfo info) {
        Context context = d.k().m();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_cg_info", Context.MODE_PRIVATE);
        if (sp == null) {
            return;
        }

        SharedPreferences.Editor edit = sp.edit();
        if (edit == null) {
            return;
        }
        // info must be non-null, since its getters are called directly.
        edit.putString("yybGuid", info.getGuid());
        edit.putInt("loginMode", info.getLoginMode());
        edit.putBoolean("isDynamicLoadOkhttp", info.isDynamicLoadOkhttp());
        // commit writes to disk synchronously on the calling thread, unlike apply.
        edit.commit();
        Logger2.i("YSDK_LOGIN", "putCGInitInfo finish");
    }
}
