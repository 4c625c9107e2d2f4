package com.tencent.ysdk.shell.framework.floatingwindow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.ysdk.shell.framework.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class cTest {
    @Test
    public void aWindowWithAViewFloatsOverTheCurrentActivityUntilRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        d.k().init(activity);
        a_2 window = new a_2(2) {
            @Override
            protected View a(Context context) {
                return new TextView(context);
            }
        };
        c.a().a(window);
        shadowOf(Looper.getMainLooper()).idle();
        View view = window.view;
        assertTrue(window.b());
        assertTrue(view.isAttachedToWindow());
        c.a().b(window);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.b());
        assertFalse(view.isAttachedToWindow());
        assertNull(window.view);
    }
}
