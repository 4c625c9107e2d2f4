package com.render;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test helper: writes template directories and their images. */
public class TemplateFiles {
    public static File write(File dir, String body) throws IOException {
        dir.mkdirs();
        Files.write(new File(dir, "template.xml").toPath(), ("<Template>" + body + "</Template>").getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    public static File write(String body) throws IOException {
        return write(Files.createTempDirectory("tpl").toFile(), body);
    }

    public static File png(File dir, String name, Bitmap bitmap) throws IOException {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    public static Bitmap solid(int w, int h, int color) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Runs what the bitmap loader thread posts to the main thread until done holds (5 s at most). */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A T that keeps, for each call of the named methods, argument arg (or, with -1, the name and all arguments). */
    public static <T> T recorder(Class<T> type, List<String> calls, int arg, String... methods) {
        return type.cast(Proxy.newProxyInstance(TemplateFiles.class.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (Arrays.asList(methods).contains(method.getName())) {
                calls.add(arg < 0 ? method.getName() + Arrays.toString(args) : String.valueOf(args[arg]));
            }
            return null;
        }));
    }
}
