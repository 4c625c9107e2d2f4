package com.ads.engine.variable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Xml;

import com.elbelix.engine.core.ViewContext;
import com.obrenix.adengine.lk_interfaces.AdViewCallback;
import com.render.TemplateFiles;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class VariableTest {
    private final List<String> fired = new ArrayList<>();
    private final ViewContext ctx = new ViewContext(RuntimeEnvironment.getApplication(),
            TemplateFiles.recorder(AdViewCallback.class, fired, 0, "onPlayEvent"));

    private Variable parse(String type) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        p.setInput(new StringReader("<Var threshold='5' thresholdtype='" + type + "'><Trigger message='t" + type + "'/></Var>"));
        p.nextTag();
        Variable v = new Variable(ctx, "v" + type);
        v.parseVariable(p);
        return v;
    }

    private void feed(Variable v, String... values) {
        for (String value : values) {
            v.setValue(value);
        }
    }

    @Test
    public void triggersFireOnChangesThatReachTheThreshold() throws Exception {
        feed(parse("0"), "10", "16", "13", "7");
        feed(parse("1"), "10", "16", "10", "14", "abc", "20");
        feed(parse("2"), "16", "10", "16", "11");
        assertEquals("[t0, t0, t1, t2, t2]", fired.toString());
    }

    @Test
    public void valuesSetOffTheMainThreadArriveThroughItsHandler() throws Exception {
        Thread t = new Thread(() -> ctx.variables.setValue("late", "1"));
        t.start();
        t.join();
        assertNull(ctx.variables.getVariable("late"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ctx.variables.getValue("late"));
    }
}
