/*
 * Supplies one shared SQLite helper for the "GuestUser" database at version 1, holding the single
 * `guest_user_info` table. An upgrade or a downgrade drops the table and recreates it empty, so
 * stored guest records do not survive a version change.
 */
package a.a.a.a.c.s.f.u9f2.guestdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.ysdk.shell.framework.d;
import com.tencent.ysdk.shell.framework.h.a_2;

public class GuestUserDbHelper extends a_2 {

    /**
     * `volatile` lets the unlocked first null check in `getInstance` see a fully built instance.
     */
    private static volatile GuestUserDbHelper instance;

    private GuestUserDbHelper(Context context, String dbName, int dbVersion) {
        super(context, dbName, dbVersion);
    }

    /**
     * Double-checked locking creates the helper at most once, on first use; later calls return it
     * without locking.
     */
    public static GuestUserDbHelper getInstance() {
        if (instance == null) {
            synchronized (GuestUserDbHelper.class) {
                if (instance == null) {
                    instance = new GuestUserDbHelper(d.k().e(), "GuestUser", 1);
                }
            }
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // `open_id` is UNIQUE NOT NULL, and `GuestUserDao` relies on this by updating existing
            // ids rather than inserting duplicates. `update_at` defaults to the current timestamp,
            // but the DAO always writes it explicitly.
            String createTableSql = "CREATE TABLE IF NOT EXISTS [guest_user_info] (" +
                    "[open_id] NVARCHAR(128)  UNIQUE NOT NULL," +
                    "[pf] NVARCHAR(64)  NULL," +
                    "[pf_key] NVARCHAR(128)  NULL," +
                    "[regc] NVARCHAR(64)  NULL," +
                    "[is_active] BOOLEAN  NULL," +
                    "[create_at] TIMESTAMP  NULL," +
                    "[update_at] TIMESTAMP DEFAULT CURRENT_TIMESTAMP NULL)";
            // Failures are printed and swallowed, so a failed create leaves no table and later
            // queries will fail instead.
            db.execSQL(createTableSql);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            String dropTableSql = "DROP TABLE IF EXISTS guest_user_info";
            db.execSQL(dropTableSql);
            //重建表
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            String dropTableSql = "DROP TABLE IF EXISTS guest_user_info";
            db.execSQL(dropTableSql);
            //重建表
            onCreate(db);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
