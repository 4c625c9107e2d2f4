/*
 * Checks the state of shared external storage. Writability also needs the storage permission from
 * PermissionUtils, and FileUtils uses it to choose the shared directory.
 */
package app.log;

import android.content.Context;
import android.os.Environment;

import app.util.packages.PermissionUtils;

import java.io.File;

public class StorageUtils {

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }


    public static boolean isExternalStorageWritable(Context context) {

        // Without the permission the result is false whatever the mount state.
        if (!PermissionUtils.checkStoragePermission(context)) {
            return false;
        }

        String state = Environment.getExternalStorageState();
        File file = Environment.getExternalStorageDirectory();
        return Environment.MEDIA_MOUNTED.equals(state) && file.exists() && file.canWrite() && file.canRead();
    }
}
