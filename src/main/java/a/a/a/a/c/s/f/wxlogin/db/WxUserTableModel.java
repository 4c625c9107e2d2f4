package a.a.a.a.c.s.f.wxlogin.db;

import app.log.Logger2;

import android.content.ContentValues;

import com.tencent.ysdk.shell.framework.h.b;

public class WxUserTableModel extends b {

    public WxUserTableModel() {

    }

    /**
     * Blanks tokens, pf data and the active flag on all rows, since the where clause is null; the
     * rows themselves remain. Returns the number of rows changed.
     */
    public static int clearUserLoginRet() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("access_token", "");
        contentValues.put("access_token_expire", 0);
        contentValues.put("refresh_token", "");
        contentValues.put("refresh_token_expire", 0);
        contentValues.put("pf", "");
        contentValues.put("pf_key", "");
        contentValues.put("is_active", 0);
        // update_at is a TIMESTAMP column but receives epoch milliseconds here rather than a date
        // string.
        contentValues.put("update_at", System.currentTimeMillis());
        int changeNum = WxUserDbHelper.getInstance().a("wx_user_info", contentValues, null, null);
        Logger2.d("WXUserTableModel", "clearUserLoginRet rows:" + changeNum);
        return changeNum;
    }
}
