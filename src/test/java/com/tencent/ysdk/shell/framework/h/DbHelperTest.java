package com.tencent.ysdk.shell.framework.h;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a.a.a.a.c.s.f.u9f2.guestdb.GuestUserDbHelper;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.ysdk.shell.framework.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    private static Cursor find(GuestUserDbHelper db, String openId) {
        return db.a(new c().d("guest_user_info").c(" open_id = ? ").a(new String[]{openId}));
    }

    @Test
    public void guestRowIsInsertedUpdatedAndReadBack() {
        d.k().init(RuntimeEnvironment.getApplication());
        GuestUserDbHelper db = GuestUserDbHelper.getInstance();

        ContentValues row = new ContentValues();
        b.b(row, "open_id", "o'1");
        b.a(row, "pf", "guest-pf");
        b.a(row, "create_at", 1000L);
        assertTrue(db.a("guest_user_info", null, row) != -1);
        assertEquals(-1, db.a("guest_user_info", null, row));

        ContentValues change = new ContentValues();
        b.a(change, "pf", "new-pf");
        b.a(change, "pf_key", (String) null);
        assertEquals(1, db.a("guest_user_info", change, " `open_id` = ? ", new String[]{"o'1"}));

        Cursor cursor = find(db, "o'1");
        assertTrue(cursor.moveToFirst());
        assertEquals("o'1", b.c(cursor, "open_id"));
        assertEquals("new-pf", b.a(cursor, "pf"));
        assertEquals(null, b.a(cursor, "pf_key"));
        assertEquals(1000L, b.b(cursor, "create_at"));
        cursor.close();
    }
}
