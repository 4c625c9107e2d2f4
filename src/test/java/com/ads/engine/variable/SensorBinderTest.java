package com.ads.engine.variable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.obrenix.adengine.lk_interfaces.AdViewCallback;
import com.obrenix.adengine.lk_sdk.AdViewWrapper;
import com.render.TemplateFiles;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
public class SensorBinderTest {
    @Test
    public void sensorValuesFeedTheirVariablesWhileTheViewRuns() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sm).addSensor(sensor);
        AdViewWrapper wrapper = new AdViewWrapper(app, TemplateFiles.recorder(AdViewCallback.class, new ArrayList<>(), 0));
        wrapper.createView(TemplateFiles.write("<Binders><SensorBinder type='accelerometer'>"
                + "<Variable index='0' name='ax'/><Variable index='2' name='az'/></SensorBinder></Binders>").getPath(), null);
        SensorEvent event = SensorEventBuilder.newBuilder(sensor, new float[]{1f, 2f, 3f}).build();

        shadowOf(sm).sendSensorEventToListeners(event);
        assertNull(wrapper.getVariable("ax"));
        wrapper.start();
        shadowOf(sm).sendSensorEventToListeners(event);
        assertEquals("1.0", wrapper.getVariable("ax"));
        assertEquals("3.0", wrapper.getVariable("az"));
        wrapper.stop();
        assertEquals(0, shadowOf(sm).getListeners().size());
    }
}
