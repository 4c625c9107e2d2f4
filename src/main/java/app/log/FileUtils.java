/*
 * Finds a directory for storing files and reads the first line of a file. getYsdkDir tries the
 * app-specific external directory first, then shared external storage if StorageUtils reports it
 * writable, then internal storage, each ending in YSDK. readFirstLine stands alone and gives an
 * empty string for a missing path or file.
 */
package app.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.stat.ReportSender;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 外部文件读写
 */
public class FileUtils {
    /**
     * The result of mkdirs is not checked, so the returned path may not exist if creation fails.
     */
    private static String getStorageDir(Context context) {

        if (!StorageUtils.isExternalStorageWritable(context)) {
            return context.getFilesDir().getAbsolutePath() + "/YSDK";
        }

        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/tencent/YSDK");
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    private static String getExternalDir(Context context) {
        // Below API 29 the empty string tells getYsdkDir to fall back to the shared or internal
        // path.
        if (Build.VERSION.SDK_INT < 29) {
            return "";
        }

        File dir = context.getExternalFilesDir("/tencent/YSDK");
        // getExternalFilesDir returns null when shared storage is not available.
        if (dir == null) {
            return "";
        }

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }

    public static String getYsdkDir(Context context) {

        if (context == null) {
            return "";
        }

        try {

            String dir = getExternalDir(context);
            if (!TextUtils.isEmpty(dir)) {
                return dir;
            }

            dir = getStorageDir(context);
            return TextUtils.isEmpty(dir) ? "" : dir;
        } catch (Exception e) {
            // Failures are logged and reported, and callers get an empty string instead of an
            // exception.
            Logger2.logException("FileUtils", e);
            ReportSender.reportException(null, e);
            return "";
        }
    }

    public static String readFirstLine(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return "";
        }

        String result = "";
        BufferedReader reader = null;
        FileReader fileReader = null;

        try {
            fileReader = new FileReader(file);
            reader = new BufferedReader(fileReader);
            // readLine returns null for an empty file, so the result can be null even though other
            // failures give an empty string.
            result = reader.readLine();
        } catch (Exception e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

}
