package com.elbelix.engine.element;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.obrenix.adengine.lk_interfaces.AdViewCallback;
import com.obrenix.adengine.lk_sdk.AdViewWrapper;
import com.render.TemplateFiles;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionTest {
    private final List<String> host = new ArrayList<>();
    private final AdViewWrapper wrapper = new AdViewWrapper(RuntimeEnvironment.getApplication(),
            TemplateFiles.recorder(AdViewCallback.class, host, -1, "onLink", "onAnimate"));

    private File pressButton(String commands) throws Exception {
        File dir = TemplateFiles.write("<Button name='b' x='0' y='0' w='100' h='100'><Trigger event='down'>" + commands + "</Trigger></Button>");
        View root = wrapper.createView(dir.getPath(), null);
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        return dir;
    }

    @Test
    public void soundCommandLoadsAtParseAndPlaysOnFire() throws Exception {
        File dir = pressButton("<SoundCommand sound='ding.ogg' volume='0.5' loop='true'/>");
        String sound = dir.getPath() + "/ding.ogg";
        assertEquals("[onLink[" + sound + "], onAnimate[" + sound + ", 0.5, true, false]]", host.toString());
    }

    @Test
    public void variableCommandSetsItsValueAfterTheDelay() throws Exception {
        pressButton("<VariableCommand name='later' expression='6+1' delay='100' delayCondition='1'/>"
                + "<VariableCommand name='never' expression='1' condition='0'/>");
        assertNull(wrapper.getVariable("later"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("7.0", wrapper.getVariable("later"));
        assertNull(wrapper.getVariable("never"));
    }
}
