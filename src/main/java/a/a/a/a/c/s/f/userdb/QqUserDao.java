/*
 * Stores QQ login results in UserDbHelper's qq_user_info table, keyed by open_id. saveUser
 * upserts: it checks for an existing row, then updates or inserts a row built by buildValues.
 * getLastUser reads back the row with the newest update_at. clearUser blanks credentials and marks
 * rows inactive without deleting them, so getLastUser still finds the last user afterwards, with
 * empty tokens.
 */
package a.a.a.a.c.s.f.userdb;

import app.util.StringUtil;
import a.a.a.a.c.s.f.qq.QQLoginRet;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.h.b;
import com.tencent.ysdk.shell.framework.h.c;

public class QqUserDao extends b {

    /**
     * Returns false for a null result or a null open_id; otherwise it returns the outcome of the
     * update or insert.
     */
    public static boolean saveUser(QQLoginRet ret) {
        if (ret != null && ret.open_id != null) {
            // 如果存在用户则进行更新操作，否则插入用户
            return userExists(ret.open_id) ? updateUser(ret) : insertUser(ret);
        }
        return false;
    }


    /**
     * Builds a partial row. Empty tokens, pf and pf_key are left out, so an update keeps the
     * stored values for those columns. Each token is written together with its expiry.
     */
    private static ContentValues buildValues(QQLoginRet ret) {
        ContentValues cv = new ContentValues();
        b.b(cv, "open_id", ret.open_id);

        if (!StringUtil.isEmpty(ret.accessToken)) {
            b.a(cv, "access_token", ret.accessToken);
            b.a(cv, "access_token_expire", ret.accessTokenExpire);
        }

        if (!StringUtil.isEmpty(ret.payToken)) {
            b.a(cv, "pay_token", ret.payToken);
            b.a(cv, "pay_token_expire", ret.payTokenExpire);
        }

        if (!StringUtil.isEmpty(ret.pf)) {
            b.a(cv, "pf", ret.pf);
        }
        if (!StringUtil.isEmpty(ret.pf_key)) {
            b.a(cv, "pf_key", ret.pf_key);
        }
        // regc is written only when d.k().a returns false for the channel.
        if (!d.k().a(ret.getRegChannel())) {
            b.a(cv, "regc", ret.getRegChannel());
        }
        // A create_timestamp of 0 is replaced by the current time. A record read back by
        // getLastUser carries its stored create_at, so an update keeps that value.
        long createAt = ret.create_timestamp;
        if (createAt == 0) {
            createAt = System.currentTimeMillis();
        }
        b.a(cv, "create_at", createAt);
        // update_at is always the current time, and it is the column getLastUser orders by.
        b.a(cv, "update_at", System.currentTimeMillis());
        // 标记为活跃用户
        b.a(cv, "is_active", 1);
        return cv;
    }


    /**
     * Blanks tokens, pf data and the active flag on all rows; the rows themselves remain. Returns
     * the number of rows changed.
     */
    public static int clearUser() {
        ContentValues cv = new ContentValues();
        cv.put("access_token", "");
        cv.put("access_token_expire", 0);
        cv.put("pay_token", "");
        cv.put("pay_token_expire", 0);
        cv.put("pf", "");
        cv.put("pf_key", "");
        cv.put("is_active", 0);
        cv.put("update_at", System.currentTimeMillis());
        return UserDbHelper.getInstance().a("qq_user_info", cv, null, null);
    }

    public static QQLoginRet getLastUser() {
        c query = new c();
        query.d("qq_user_info");
        // Newest update_at first with a limit of 1, so the most recently saved or cleared row is
        // returned.
        query.b(" `update_at` DESC ");
        query.a("1");
        Cursor cursor = UserDbHelper.getInstance().a(query);
        // readUser never returns null; the cursor is closed here after reading.
        QQLoginRet ret = readUser(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return ret;
    }

    /**
     * With no row, this returns a QQLoginRet with default fields. A null string column becomes "",
     * and an exception partway through keeps the fields read so far.
     */
    private static QQLoginRet readUser(Cursor cursor) {
        QQLoginRet ret = new QQLoginRet();
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                String openId = b.c(cursor, "open_id");
                ret.open_id = openId == null ? "" : openId;

                String accessToken = b.a(cursor, "access_token");
                ret.accessToken = accessToken == null ? "" : accessToken;
                ret.accessTokenExpire = b.b(cursor, "access_token_expire");


                String payToken = b.a(cursor, "pay_token");
                ret.payToken = payToken == null ? "" : payToken;
                ret.payTokenExpire = b.b(cursor, "pay_token_expire");

                String pf = b.a(cursor, "pf");
                ret.pf = pf == null ? "" : pf;
                String pfKey = b.a(cursor, "pf_key");
                ret.pf_key = pfKey == null ? "" : pfKey;

                String regChannel = b.a(cursor, "regc");
                // A missing or empty regc falls back to "00000000".
                if (TextUtils.isEmpty(regChannel)) {
                    regChannel = "00000000";
                }
                ret.setRegChannel(regChannel);
                ret.create_timestamp = b.b(cursor, "create_at");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static boolean updateUser(QQLoginRet ret) {
        ContentValues values = buildValues(ret);
        String whereSql = " `open_id` = ? ";
        String[] bindArgs = new String[]{ret.open_id};
        int updated = UserDbHelper.getInstance().a("qq_user_info", values, whereSql, bindArgs);
        // Success means at least one row matched the open_id.
        return updated != 0;
    }

    private static boolean insertUser(QQLoginRet ret) {
        ContentValues values = buildValues(ret);
        long inserted = UserDbHelper.getInstance().a("qq_user_info", null, values);
        // A result of -1 from the insert counts as failure.
        return inserted != -1;
    }

    /**
     * The cursor is still closed when getCount throws, because the exception is caught first.
     */
    private static boolean userExists(String openId) {
        boolean exists = false;
        c query = new c();
        query.d("qq_user_info");
        query.c(" open_id = ? ");
        query.a(new String[]{openId});
        Cursor cursor = UserDbHelper.getInstance().a(query);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            cursor.close();
        }
        return exists;
    }


}
