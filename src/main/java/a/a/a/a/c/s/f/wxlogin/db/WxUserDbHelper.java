/*
 * Opens the local SQLite database "WXUser" at schema version 4 through the framework's helper base
 * class and defines its single table, wx_user_info. One instance is shared by the whole process
 * and is created on the first getInstance call with the framework's context. Any version change,
 * up or down, drops and recreates the table, so stored users are lost rather than migrated.
 */
package a.a.a.a.c.s.f.wxlogin.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.h.a_2;

public class WxUserDbHelper extends a_2 {
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * helper.
     */
    private static volatile WxUserDbHelper instance = null;

    private WxUserDbHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, dbVersion);
    }

    public static WxUserDbHelper getInstance() {
        if (instance == null) {
            synchronized (WxUserDbHelper.class) {
                if (instance == null) {
                    // Changing the version 4 triggers onUpgrade or onDowngrade, and both wipe
                    // every stored user.
                    instance = new WxUserDbHelper(d.k().e(), "WXUser", 4);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // open_id is UNIQUE and NOT NULL, so each user has at most one row; IF NOT EXISTS
            // makes repeated calls harmless. update_at defaults to the current time and is the
            // column getLastUser sorts by.
            String SQL_CREATE_TABLE =
                    "CREATE TABLE IF NOT EXISTS [wx_user_info] (" +
                            "[open_id] NVARCHAR(128)  UNIQUE NOT NULL," +
                            "[user_id] NVARCHAR(128)  NULL," +
                            "[access_token_expire] REAL  NULL," +
                            "[access_token] VARCHAR(256)  NULL," +
                            "[refresh_token] VARCHAR(256)  NULL," +
                            "[refresh_token_expire] REAL  NULL," +
                            "[pf] NVARCHAR(64)  NULL," +
                            "[pf_key] NVARCHAR(128)  NULL," +
                            "[regc] NVARCHAR(64)  NULL," +
                            "[nickname] NVARCHAR(64)  NULL," +
                            "[age] INTEGER  NULL," +
                            "[pictureUrl] VARCHAR(256)  NULL," +
                            "[gender] INTEGER DEFAULT '''-1''' NULL," +
                            "[country] NVARCHAR(64)  NULL," +
                            "[province] NVARCHAR(64)  NULL," +
                            "[city] NVARCHAR(64)  NULL," +
                            "[is_active] BOOLEAN  NULL," +
                            "[create_at] TIMESTAMP  NULL," +
                            "[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL" +
                            ")";
            db.execSQL(SQL_CREATE_TABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Drop first, then create, so afterwards the table exists but is empty.
            db.execSQL("DROP TABLE IF EXISTS wx_user_info");
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Same as onDowngrade: any upgrade discards the old rows instead of converting them.
            db.execSQL("DROP TABLE IF EXISTS wx_user_info");
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
