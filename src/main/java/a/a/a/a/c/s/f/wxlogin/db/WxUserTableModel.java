/*
 * Reads and writes WX login records in the wx_user_info table through the WxUserDbHelper
 * singleton. saveUser updates the row that has the record's open_id and inserts a new row when
 * none matched. getLastUser reads the row with the latest update_at back into a WxUserLoginRet.
 * clearUserLoginRet blanks the tokens on every row at logout. All methods are static and hold no
 * state.
 */
package a.a.a.a.c.s.f.wxlogin.db;

import app.log.Logger2;
import a.a.a.a.c.s.f.wxlogin.WxUserLoginRet;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.ysdk.shell.framework.h.b;
import com.tencent.ysdk.shell.framework.h.c;

public class WxUserTableModel extends b {

    public WxUserTableModel() {

    }

    public static int clearUserLoginRet() {
        // Only the token, pf and is_active columns are reset; open_id, nickname and create_at
        // stay, so getLastUser still finds the user afterwards, with an empty token.
        ContentValues contentValues = new ContentValues();
        contentValues.put("access_token", "");
        contentValues.put("access_token_expire", 0);
        contentValues.put("refresh_token", "");
        contentValues.put("refresh_token_expire", 0);
        contentValues.put("pf", "");
        contentValues.put("pf_key", "");
        contentValues.put("is_active", 0);
        // Every row gets the same update_at, the time of the clear.
        contentValues.put("update_at", System.currentTimeMillis());
        // Null where clause and null arguments, so every row in the table is updated; the count of
        // changed rows is returned.
        int changeNum = WxUserDbHelper.getInstance().a("wx_user_info", contentValues, null, null);
        Logger2.d("WXUserTableModel", "clearUserLoginRet rows:" + changeNum);
        return changeNum;
    }

    /** Updates the user's row (by open_id), or inserts it; false when nothing was written. */
    public static boolean saveUser(WxUserLoginRet ret) {
        // A null open_id is refused because it is the lookup key and is NOT NULL in the table; an
        // empty open_id is still written.
        if (ret == null || ret.open_id == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        b.b(values, "open_id", ret.open_id);
        b.a(values, "access_token", ret.accessToken);
        b.a(values, "access_token_expire", ret.accessTokenExpire);
        b.a(values, "refresh_token", ret.refreshToken);
        b.a(values, "refresh_token_expire", ret.refreshTokenExpire);
        b.a(values, "pf", ret.pf);
        b.a(values, "pf_key", ret.pf_key);
        b.a(values, "regc", ret.getRegChannel());
        b.a(values, "nickname", ret.nickname);
        // Keeps the record's first sign-in time when it has one; 0 means a new record, which gets
        // the current time.
        b.a(values, "create_at", ret.create_timestamp == 0 ? System.currentTimeMillis() : ret.create_timestamp);
        b.a(values, "update_at", System.currentTimeMillis());
        b.a(values, "is_active", 1);
        WxUserDbHelper db = WxUserDbHelper.getInstance();
        // Tries an update first; a count above 0 means the user already had a row.
        if (db.a("wx_user_info", values, " `open_id` = ? ", new String[]{ret.open_id}) > 0) {
            return true;
        }
        // Inserts when no row matched; a result of -1 is read as failure.
        return db.a("wx_user_info", null, values) != -1;
    }

    /** The most recently saved user; a blank record when there is none. */
    public static WxUserLoginRet getLastUser() {
        WxUserLoginRet ret = new WxUserLoginRet();
        Cursor cursor = WxUserDbHelper.getInstance().a(new c().d("wx_user_info").b(" `update_at` DESC ").a("1"));
        // A null cursor, like an empty result, leaves the blank record with every field at its
        // default.
        if (cursor == null) {
            return ret;
        }
        if (cursor.moveToFirst()) {
            ret.open_id = b.c(cursor, "open_id");
            ret.accessToken = text(cursor, "access_token");
            ret.accessTokenExpire = b.b(cursor, "access_token_expire");
            ret.refreshToken = text(cursor, "refresh_token");
            ret.refreshTokenExpire = b.b(cursor, "refresh_token_expire");
            ret.pf = text(cursor, "pf");
            ret.pf_key = text(cursor, "pf_key");
            ret.setRegChannel(b.a(cursor, "regc"));
            ret.nickname = text(cursor, "nickname");
            ret.create_timestamp = b.b(cursor, "create_at");
        }
        // The cursor is closed once the read is done, whether or not it found a row.
        cursor.close();
        return ret;
    }

    /**
     * Turns a null read into "", so callers such as getLastLoginRet can call isEmpty on the
     * result.
     */
    private static String text(Cursor cursor, String column) {
        String value = b.a(cursor, column);
        return value == null ? "" : value;
    }
}
