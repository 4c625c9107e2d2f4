package com.ads.engine.variable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.obrenix.adengine.lk_interfaces.AdViewCallback;
import com.obrenix.adengine.lk_sdk.AdViewWrapper;
import com.render.TemplateFiles;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentProviderBinderTest {
    /** A provider with unread rows: as many as unread, when asked for read=0. */
    public static class Inbox extends ContentProvider {
        static int unread = 3;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String where, String[] a, String s) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; "read=0".equals(where) && i < unread; i++) {
                c.addRow(new Object[]{i});
            }
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String w, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
    }

    @Test
    public void rowCountIsKeptInItsVariableAndFollowsChanges() throws Exception {
        Inbox.unread = 3;
        Robolectric.setupContentProvider(Inbox.class, "inbox");
        AdViewWrapper wrapper = new AdViewWrapper(RuntimeEnvironment.getApplication(), TemplateFiles.recorder(AdViewCallback.class, new ArrayList<>(), 0));
        wrapper.createView(TemplateFiles.write("<Binders><ContentProviderBinder uri='content://inbox/sms' where='read=0' name='sms_unread_count'/></Binders>").getPath(), null);
        assertEquals("3", wrapper.getVariable("sms_unread_count"));

        Inbox.unread = 5;
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(Uri.parse("content://inbox/sms"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", wrapper.getVariable("sms_unread_count"));
    }

    @Test
    public void aStoppedOrDiscardedViewStopsFollowingTheProviderAndARestartReadsItAgain() throws Exception {
        Robolectric.setupContentProvider(Inbox.class, "inbox");
        Uri sms = Uri.parse("content://inbox/sms");
        AdViewWrapper wrapper = new AdViewWrapper(RuntimeEnvironment.getApplication(), TemplateFiles.recorder(AdViewCallback.class, new ArrayList<>(), 0));
        wrapper.createView(TemplateFiles.write("<Binders><ContentProviderBinder uri='content://inbox/sms' where='read=0' name='sms_unread_count'/></Binders>").getPath(), null);
        wrapper.stop();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(sms).isEmpty());

        Inbox.unread = 7;
        wrapper.start();
        assertEquals("7", wrapper.getVariable("sms_unread_count"));
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(sms).size());
    }
}
