package com.elbelix.engine.core;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.ads.engine.variable.ContentProviderBinder;
import com.ads.engine.variable.ValueListener;
import com.ads.engine.variable.VariableStore;
import com.app.util.timer.PausableTimer;
import com.media.view.Layout;
import com.obrenix.adengine.lk_interfaces.AdBitmapSource;
import com.obrenix.adengine.lk_interfaces.AdTouchListener;
import com.obrenix.adengine.lk_interfaces.AdViewCallback;
import com.render.TemplateLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * The engine context of one template view: its variables, animations, sensors, sounds, bitmaps and
 * named views, and the host callback. The template elements of both engine copies take it (it was
 * named AdConfig2 in com.obrenix and ViewContext in com.ads, com.elbelix and com.media).
 */
public class ViewContext {
    public Context context;
    public AdViewCallback callback;
    public AdTouchListener eventHandler;
    public float scale = 1f;
    public int width;
    public int height;
    /** Directory of the template; images, sounds and videos are named relative to it. */
    public String resourceDir = "";
    public VariableStore variables;
    public ArrayList<PausableTimer> animations = new ArrayList<>();
    public Sensors sensors = new Sensors();
    public ArrayList<ContentProviderBinder> binders = new ArrayList<>();
    public Sounds sounds = new Sounds();
    public Thread mainThread = Looper.getMainLooper().getThread();
    public Handler handler = new Handler(Looper.getMainLooper());

    private final HashSet<String> expressionTargets = new HashSet<>();
    private final HashMap<String, View> views = new HashMap<>();
    private final ArrayList<View> bitmapOwners = new ArrayList<>();
    private Layout root;
    /** Reads the template; frames hand it their child elements. */
    public TemplateLayout layout;
    private boolean running;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < animations.size(); i++) {
                animations.get(i).tick();
            }
            if (running) {
                handler.postDelayed(this, 16);
            }
        }
    };

    public ViewContext(Context context, AdViewCallback callback) {
        this.context = context;
        this.callback = callback;
        this.variables = new VariableStore(this);
    }

    public int getScreenWidth() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public void register(String name, ValueListener listener) {
        variables.addListener(name, listener);
    }

    public void setVariable(String name, String value) {
        variables.setValue(name, value);
    }

    public void setParam(String name, String value) {
        variables.setValue(name, value);
    }

    /** A variable takes its value from one expression only: the first one registered for it. */
    public boolean canListenTo(String name, String key) {
        return expressionTargets.add(name);
    }

    /** Builds the template found under path and returns its root view. */
    public View createView(String path, AdTouchListener listener) {
        eventHandler = listener;
        resourceDir = path.endsWith("/") ? path : path + "/";
        layout = new TemplateLayout(this);
        root = layout.inflate(path);
        return root;
    }

    public void putView(String name, View view) {
        views.put(name, view);
    }

    public View findView(String name) {
        return views.get(name);
    }

    public Rect getViewRect(View view) {
        if (view == null) {
            return null;
        }
        return new Rect((int) view.getX(), (int) view.getY(), (int) view.getX() + view.getWidth(), (int) view.getY() + view.getHeight());
    }

    /**
     * Asks the host for the image at path (relative to the template) in the given load mode; owner is
     * redrawn when the image arrives. A missing file throws.
     */
    public AdBitmapSource load(String path, View owner, int mode) {
        String file = resourceDir + path;
        if (!new File(file).isFile()) {
            throw new IllegalArgumentException("no image " + file);
        }
        if (owner != null && !bitmapOwners.contains(owner)) {
            bitmapOwners.add(owner);
        }
        return callback.createBitmapSourceFromFile(file, scale, mode);
    }

    /** The bitmap manager reports a loaded image here. */
    public void onBitmapChanged(AdBitmapSource source) {
        for (int i = 0; i < bitmapOwners.size(); i++) {
            bitmapOwners.get(i).postInvalidate();
        }
    }

    public void setBitmapSource(AdBitmapSource source) {
        if (root != null) {
            root.setBackgroundSource(source);
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        for (int i = 0; i < animations.size(); i++) {
            animations.get(i).endSegment();
            animations.get(i).start();
        }
        sensors.start();
        for (int i = 0; i < binders.size(); i++) {
            binders.get(i).start();
        }
        handler.post(frame);
        if (callback != null) {
            callback.onShow();
        }
    }

    public void stop() {
        for (int i = 0; i < binders.size(); i++) {
            binders.get(i).stop();
        }
        if (!running) {
            return;
        }
        running = false;
        handler.removeCallbacks(frame);
        for (int i = 0; i < animations.size(); i++) {
            animations.get(i).pauseSilently();
            animations.get(i).beginSegment();
        }
        sensors.stop();
        if (callback != null) {
            callback.onPause();
        }
    }

    public void refresh() {
        if (root != null) {
            root.invalidate();
        }
    }

    public void setVisible(boolean visible) {
        if (root != null) {
            root.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setLayer(int layer) {
        variables.setValue("layer", String.valueOf(layer));
    }

    public void setMode(int mode) {
        variables.setValue("mode", String.valueOf(mode));
    }

    /** Sounds of the template, played by the host. */
    public class Sounds {
        public void load(String path) {
            callback.onLink(path);
        }

        public void play(String path, float volume, boolean loop, boolean keepCurrent) {
            callback.onAnimate(path, volume, loop, keepCurrent);
        }
    }

    /** Feeds up to four sensor values into variables while the view runs. */
    public class Sensors implements SensorEventListener {
        private final HashMap<Integer, String[]> bindings = new HashMap<>();

        public void register(String type, String[] names) {
            bindings.put(sensorType(type), names.clone());
            if (running) {
                start();
            }
        }

        private int sensorType(String type) {
            switch (type) {
                case "accelerometer": return Sensor.TYPE_ACCELEROMETER;
                case "gravity": return Sensor.TYPE_GRAVITY;
                case "gyroscope": return Sensor.TYPE_GYROSCOPE;
                case "orientation": return Sensor.TYPE_ORIENTATION;
                case "light": return Sensor.TYPE_LIGHT;
                case "proximity": return Sensor.TYPE_PROXIMITY;
                default: return Integer.parseInt(type);
            }
        }

        void start() {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            for (Integer type : bindings.keySet()) {
                Sensor sensor = sm == null ? null : sm.getDefaultSensor(type);
                if (sensor != null) {
                    sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                }
            }
        }

        void stop() {
            SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sm != null) {
                sm.unregisterListener(this);
            }
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            String[] names = bindings.get(event.sensor.getType());
            for (int i = 0; names != null && i < names.length && i < event.values.length; i++) {
                if (names[i] != null) {
                    variables.setValue(names[i], String.valueOf(event.values[i]));
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
