/*
 * Checks whether the okhttp and okio classes can be loaded. If not, it loads them from dex files
 * already placed in the app's cache directory by adding those files to the app class loader. The
 * public static flags record what was found and loaded, and callers such as the debug dialog share
 * them by reading the existence flags after checkOkhttp. prepareOkhttpIfNeed drives the work and
 * reports an int status, while injectDex changes the class loader through reflection helpers for
 * pathList, dexElements and combineArrays.
 */
package app.cg.login.debug;

import android.widget.Toast;

import org.joor.Reflect;
import com.tencent.ysdk.shell.framework.d;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;

import app.log.Logger2;
import dalvik.system.DexClassLoader;

/**
 * 动态加载okhttp
 */
public class OkhttpLoader {

    /**
     * Set to true after the matching dex has been injected; nothing here sets it back to false.
     */
    public static boolean isOkhttpLoaded = false;
    public static boolean isOkioLoaded = false;
    /**
     * Overwritten by each call to checkOkhttp or prepareOkhttpIfNeed; it stays false until one of
     * them has run.
     */
    public static boolean isOkhttpExists = false;
    public static boolean isOkioExists = false;

    /**
     * 动态加载okhttp
     */
    public static int prepareOkhttpIfNeed() {
        try {
            isOkhttpExists = classExists("okhttp3.OkHttpClient");
            isOkioExists = classExists("okio.Okio");
            // Nothing needs loading when both libraries are present; this return code differs from
            // the 0 given after a successful load.
            if (isOkhttpExists && isOkioExists) {
                Logger2.i("YSDK_CG_LOGIN", "prepareOkhttpIfNeed isOkhttpExists true isOkIoExists true");
                return 103115;
            }

            // The dex files are expected in the app's own cache directory, so a package p gives
            // /data/data/p/cache. This method does not create or download them.
            String cachePath = "/data/data/" + d.k().e().getPackageName() + "/cache";
            Logger2.i("YSDK_CG_LOGIN", "prepareOkhttpIfNeed cachePath= " + cachePath);
            File okhttpDexFile = new File(cachePath, "okhttp-3.10.0.dex");
            File okioDexFile = new File(cachePath, "okio-1.14.0.dex");
            // Both needed files are checked before any injection, so a missing okio dex stops the
            // method before okhttp is injected.
            if (!isOkhttpExists && !okhttpDexFile.exists()) { // 需要加载okhttp库
                Logger2.i("YSDK_CG_LOGIN", "okhttpDexFile not exists " + okhttpDexFile.toString());
                return 103116;
            }
            if (!isOkioExists && !okioDexFile.exists()) { // 需要加载okio
                Logger2.i("YSDK_CG_LOGIN", "okioDexFile not exists " + okioDexFile.toString());
                return 103117;
            }
            // okhttp is injected before okio, and each injection puts its elements at the front,
            // so the okio dex ends up searched first.
            if (!isOkhttpExists) {
                Logger2.i("YSDK_CG_LOGIN", "fill okioDexFile");
                injectDex(okhttpDexFile);
                isOkhttpLoaded = true;
            }
            if (!isOkioExists) {
                Logger2.i("YSDK_CG_LOGIN", "fill okioDexFile");
                injectDex(okioDexFile);
                isOkioLoaded = true;
            }
            // Calling okhttp's internal Version.userAgent by reflection confirms that the classes
            // now resolve; a failure here lands in the catch and returns 103118.
            Object result = Reflect.on("okhttp3.internal.Version").call("userAgent").get();
            String okHttpVersion = (String) result;
            Logger2.i("YSDK_CG_LOGIN", "okHttpVersion= " + okHttpVersion);
            // Toast.makeText needs a thread with a Looper, such as the main thread.
            Toast.makeText(d.k().b(), "finish load!okhttpVersion= " + okHttpVersion, Toast.LENGTH_LONG).show();
            return 0;
        } catch (Exception e) {
            Toast.makeText(d.k().b(), "finish fail!" + e.getMessage(), Toast.LENGTH_LONG).show();
            Logger2.i("YSDK_CG_LOGIN", "prepareOkhttpIfNeed exception= " + e.getMessage());
            return 103118;
        }
    }


    /**
     * 通过反射获取 elements 数组值
     *
     * @param obj 成员变量所通过反射取出来的对象
     */
    private static Object getDexElements(Object obj) throws IllegalAccessException, NoSuchFieldException {
        // Reads the dexElements field declared on the runtime class of the given path list object.
        return getField(obj, obj.getClass(), "dexElements");
    }

    /**
     * 通过反射获取 pathList 对象值
     */
    private static Object getPathList(Object obj)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        // pathList is declared on BaseDexClassLoader, so the lookup uses that class. Using
        // obj.getClass() would give a subclass such as DexClassLoader, and getDeclaredField would
        // throw NoSuchFieldException.
        return getField(obj, Class.forName("dalvik.system.BaseDexClassLoader"), "pathList");
    }

    private static Object getField(Object obj, Class<?> cl, String field)
            throws IllegalAccessException, NoSuchFieldException {
        // getDeclaredField sees only fields declared on cl itself, not inherited ones;
        // setAccessible lets private fields be read.
        Field localField = cl.getDeclaredField(field);
        localField.setAccessible(true);
        return localField.get(obj);
    }

    /**
     * 把两个数组合并
     */
    private static Object combineArrays(Object arrayLhs, Object arrayRhs) {
        // The result uses the left array's component type and puts the left elements first. For
        // example, lengths 2 and 3 give a 5-element array holding lhs[0] and lhs[1], then rhs[0]
        // to rhs[2] at indices 2 to 4.
        Class<?> localClass = arrayLhs.getClass().getComponentType();
        int i = Array.getLength(arrayLhs);
        int j = Array.getLength(arrayRhs);
        int k = i + j;
        Object result = Array.newInstance(localClass, k);
        for (int l = 0; l < k; ++l) {
            if (l < i) {
                Array.set(result, l, Array.get(arrayLhs, l));
            } else {
                Array.set(result, l, Array.get(arrayRhs, l - i));
            }
        }
        return result;
    }

    /**
     * Only refreshes the two existence flags and logs them; nothing is loaded.
     */
    public static void checkOkhttp() {
        try {
            isOkhttpExists = classExists("okhttp3.OkHttpClient");
            isOkioExists = classExists("okio.Okio");
            Logger2.i("YSDK_CG_LOGIN", "checkOkhttp isOkhttpExists= " + isOkhttpExists + " , isOkioExists= " + isOkioExists);
        } catch (Exception e) {
            Logger2.d("YSDK_CG_LOGIN", "checkOkhttp " + e.getMessage());
        }
    }

    /**
     * 将Okhttp的Dex 插入到PathClassLoader中
     */
    private static void injectDex(File extractedDex)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {

        // 1. 获得 PathClassLoader
        ClassLoader pathClassLoader = d.k().e().getClassLoader();
        // The new loader has the app loader as its parent, with null optimized directory and
        // library path, and is used only to build a path list for the dex file. Its elements are
        // then placed ahead of the app loader's own elements, so classes in the injected dex are
        // found before any class of the same name in the app.
        ClassLoader dexClassLoader = new DexClassLoader(
                extractedDex.getAbsolutePath(), null, null, pathClassLoader);

        // 2. 获得 DexClassLoader 中的 pathList
        Object dexPathListObject = getPathList(dexClassLoader);
        // 3. 获得 PathClassLoader 中的 pathList
        Object pathPathListObject = getPathList(pathClassLoader);
        // 4. 获得 DexClassLoader 中的 dexElement
        Object dexElementObject = getDexElements(dexPathListObject);
        // 5. 获得 PathClassLoader 中的 dexElement
        Object pathElementObject = getDexElements(pathPathListObject);
        // 6. 创建一个合并后的 dexElement 数据
        Object mergeElementObject = combineArrays(dexElementObject, pathElementObject);

        // 7. 将合并后的 dexElement 数据赋值给 PathClassLoader 中的 pathList
        pathPathListObject = getPathList(pathClassLoader); // 重新获取 pathList 对象
        // 通过反射将 dexElements 赋值为合并后的数组值
        setField(pathPathListObject,
                pathPathListObject.getClass(),
                "dexElements",
                mergeElementObject);
    }

    /**
     * 为对象中的某字段设置成员变量值
     *
     * @param obj    该字段所属的对象
     * @param cl     该字段的Class
     * @param field  字段名
     * @param source 被赋予的值
     */
    private static void setField(Object obj, Class<?> cl, String field, Object source)
            throws IllegalAccessException, NoSuchFieldException {
        // Replaces the field value on obj in place; as with getField, the field must be declared
        // on cl itself.
        Field f = cl.getDeclaredField(field);
        f.setAccessible(true);
        f.set(obj, source);
    }

    /**
     * Class.forName also runs the class's static initializers. A ClassNotFoundException maps to
     * false, but only exceptions are caught, so an Error thrown during loading would propagate.
     */
    private static boolean classExists(String cls) {
        boolean result = false;
        try {
            Class.forName(cls);
            result = true;
        } catch (Exception ignored) {
        }
        return result;
    }

}
