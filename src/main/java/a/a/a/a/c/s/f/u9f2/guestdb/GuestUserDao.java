/*
 * Keeps guest login records in the local `guest_user_info` table, with one row per `open_id`.
 * `saveUser` checks for an existing row with `hasOpenId`, then either updates or inserts it. Both
 * writes use values from `buildValues`, which always stamps `update_at` with the current time and
 * sets `is_active` to 1. `getLastUser` reads back the most recently updated row through
 * `cursorToUser`. `clearUser` blanks the credential columns without deleting any rows.
 */
package a.a.a.a.c.s.f.u9f2.guestdb;

import app.log.Logger2;
import app.util.StringUtil;
import a.a.a.a.c.s.f.guest.GuestUserLoginRet;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.h.b;
import com.tencent.ysdk.shell.framework.h.c;

public class GuestUserDao extends b {


    /**
     * Only the row whose `open_id` matches is targeted, and any nonzero result from the helper
     * counts as success.
     */
    private static boolean updateUser(GuestUserLoginRet userGuest) {
        ContentValues cv = buildValues(userGuest);
        String[] whereCause = {userGuest.open_id};
        int ret = GuestUserDbHelper.getInstance().a("guest_user_info", cv, " `open_id` = ? ", whereCause);
        return ret != 0;
    }

    /**
     * A result of -1 means failure and any other row id means success; the UNIQUE constraint on
     * `open_id` is why `saveUser` checks for the row first instead of always inserting.
     */
    private static boolean insertUser(GuestUserLoginRet userGuest) {
        ContentValues cv = buildValues(userGuest);
        long rowId = GuestUserDbHelper.getInstance().a("guest_user_info", null, cv);
        return rowId != -1;
    }

    /**
     * There is no where clause, so every row is targeted. `open_id` and `create_at` are kept, so
     * later saves still find and update these rows. The helper's result is logged and returned
     * unchanged.
     */
    public static int clearUser() {
        ContentValues cv = new ContentValues();
        cv.put("pf", "");
        cv.put("pf_key", "");
        cv.put("is_active", 0);
        cv.put("regc", "");
        cv.put("update_at", System.currentTimeMillis());
        int ret = GuestUserDbHelper.getInstance().a("guest_user_info", cv, null, null);
        Logger2.debug("GuestUserDBHelper", "clearUserLoginRet rows:" + ret);
        return ret;
    }


    /**
     * `pf` and `pf_key` are added only when non-empty, and `regc` only when the check on the reg
     * channel returns false. On an update, a column left out keeps its stored value, so saving a
     * record with an empty `pf` does not wipe a saved one. `create_at` is always written, so an
     * update overwrites it with this object's timestamp.
     */
    private static ContentValues buildValues(GuestUserLoginRet userGuest) {
        ContentValues cv = new ContentValues();
        b.b(cv, "open_id", userGuest.open_id);
        if (!StringUtil.isEmpty(userGuest.pf)) {
            b.a(cv, "pf", userGuest.pf);
        }
        if (!StringUtil.isEmpty(userGuest.pf_key)) {
            b.a(cv, "pf_key", userGuest.pf_key);
        }
        if (!d.k().a(userGuest.getRegChannel())) {
            b.a(cv, "regc", userGuest.getRegChannel());
        }
        long timestamp = userGuest.create_timestamp;
        // A `create_timestamp` of 0 is treated as unset. For example, a fresh record with 0 gets
        // the same current time in both `create_at` and `update_at`.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        b.a(cv, "create_at", timestamp);
        b.a(cv, "update_at", System.currentTimeMillis());
        b.a(cv, "is_active", 1);
        return cv;
    }


    /**
     * 读取最近更新的记录
     */
    public static GuestUserLoginRet getLastUser() {
        c query = new c();
        query.d("guest_user_info");
        query.b(" `update_at` DESC ");
        query.a("1");
        // The cursor is closed here rather than in `cursorToUser`, so the mapping step does not
        // own it.
        Cursor cursor = GuestUserDbHelper.getInstance().a(query);
        GuestUserLoginRet userLoginRet = cursorToUser(cursor);
        if (cursor != null) {
            cursor.close();
        }
        return userLoginRet;
    }

    /**
     * Always returns a non-null object. When the cursor is null, empty or throws, the caller gets
     * a default `GuestUserLoginRet`, so callers must inspect `open_id` rather than test for null.
     * An exception partway through leaves the fields read so far set.
     */
    private static GuestUserLoginRet cursorToUser(Cursor cursor) {
        GuestUserLoginRet userGuest = new GuestUserLoginRet();
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String reg_channel = b.a(cursor, "regc");
                    // An empty or missing `regc` falls back to the fixed channel "00000000"
                    // instead of staying empty.
                    if (StringUtil.isEmpty(reg_channel)) {
                        reg_channel = "00000000";
                    }
                    userGuest.setRegChannel(reg_channel);

                    String open_id = b.c(cursor, "open_id");
                    if (open_id == null) {
                        open_id = "";
                    }
                    userGuest.open_id = open_id;
                    String pf = b.a(cursor, "pf");
                    if (pf == null) {
                        pf = "";
                    }
                    userGuest.pf = pf;
                    String pf_key = b.a(cursor, "pf_key");
                    if (pf_key == null) {
                        pf_key = "";
                    }
                    userGuest.pf_key = pf_key;
                    userGuest.create_timestamp = b.b(cursor, "create_at");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return userGuest;
    }

    public static boolean saveUser(GuestUserLoginRet userGuest) {
        // A null record or null `open_id` is rejected with false before any database access,
        // because `open_id` is the lookup key and a NOT NULL column.
        if (userGuest != null && userGuest.open_id != null) {
            if (hasOpenId(userGuest.open_id)) {
                return updateUser(userGuest);
            } else {
                return insertUser(userGuest);
            }
        }
        return false;
    }


    private static boolean hasOpenId(String openId) {
        boolean hasOpenId = false;
        c query = new c();
        query.d("guest_user_info");
        query.c(" open_id = ? ");
        query.a(new String[]{openId});
        Cursor cursor = GuestUserDbHelper.getInstance().a(query);
        if (cursor != null) {
            try {
                // Only the row count is used, which is enough because `open_id` is unique.
                if (cursor.getCount() > 0) {
                    hasOpenId = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return hasOpenId;
    }
}
