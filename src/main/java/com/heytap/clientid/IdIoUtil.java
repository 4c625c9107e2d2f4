package com.heytap.clientid;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class IdIoUtil {
    private static String prefixG0 = "G0";

    /**
     * Lines are joined with their line breaks dropped; any exception gives null, and the reader is
     * closed in finally either way.
     */
    private static String readFileContent(File target) {
        BufferedReader bufferedReader = null;
        StringBuilder stringBuilder;
        try {
            stringBuilder = new StringBuilder();
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(target)));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            return stringBuilder.toString();
        } catch (Exception ignored) {
        } finally {
            closeQuietly(bufferedReader);
        }
        return null;
    }

    /**
     * The file's bytes as written, line breaks included, so the XORed half matches the writer's.
     * Any read error gives null, and the stream is closed in every case.
     */
    private static byte[] readFileBytes(File target) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(target);
            // The array is sized from File.length; if fewer bytes can be read, readFully throws
            // and the method returns null.
            byte[] bytes = new byte[(int) target.length()];
            new java.io.DataInputStream(fis).readFully(bytes);
            return bytes;
        } catch (Exception ignored) {
        } finally {
            closeQuietly(fis);
        }
        return null;
    }

    static String readFileIfExists(String filePath) {
        File file = new File(filePath);
        String content = null;
        if (file.exists() && file.isFile()) {
            content = readFileContent(file);
        }
        return content;
    }

    static String decodeBase64(String input) {
        // Flag 0 is Base64.DEFAULT; the bytes become a String in the platform charset, unlike
        // decodeBase64Utf8.
        return new String(Base64.decode(input, 0));
    }


    private static boolean isAlphanumeric(byte ch) {
        return (ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z');
    }


    private static Object parseJson(String json, Object defaultObject) {
        Object object = defaultObject;

        if (!isBlank(json)) {
            try {
                // nextValue reads only the first value, so an array or plain string comes back as
                // is, while malformed text keeps the default.
                object = new JSONTokener(json).nextValue();
            } catch (JSONException ignored) {
            }
        }
        return object;
    }

    static boolean isBlank(String source) {
        return source == null || "".equals(source.trim());
    }


    private static Object getJsonValue(final JSONObject jsonObject, final String name, Object defaultValue) {
        Object returnObject = defaultValue;
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // returns the default.
        if (jsonObject != null && !jsonObject.isNull(name)) {
            try {
                returnObject = jsonObject.get(name);
            } catch (JSONException ignored) {
            }
        }
        return returnObject;
    }


    //配合写文件的方法,对文件内容进行解码
    static String readObfuscatedFile(File target) {
        String result;
        if (target.exists() && target.isFile()) {
            byte[] bytes = readFileBytes(target);
            // Same halving as the writer on the same file length: for 9 stored bytes, indices 0 to
            // 3 are XORed and the rest are plain Base64.
            int length = bytes.length / 2;
            for (int i = 0; i < length; i++) {
                // XOR with the low byte of the index is its own inverse, so applying it again
                // restores the Base64 the writer produced.
                bytes[i] = (byte) (bytes[i] ^ i);
            }
            result = new String(Base64.decode(bytes, 0));
        } else {
            result = null;
        }
        return result;
    }

    static boolean writeObfuscatedFile(byte[] source, File target) {
        FileOutputStream fos = null;
        boolean success = false;
        try {
            if (!target.exists()) {
                target.createNewFile();
            }
            // DEFAULT flags add line breaks, which readFileBytes keeps so the reader XORs the same
            // positions.
            byte[] bytesVal = android.util.Base64.encode(source, 0);
            int len = bytesVal.length / 2;
            for (int i = 0; i < len; i++) {
                bytesVal[i] = (byte) (bytesVal[i] ^ i);
            }
            fos = new FileOutputStream(target);
            fos.write(bytesVal);
            fos.flush();
            // Set only after write and flush succeed; any exception, including from createNewFile,
            // leaves the result false.
            success = true;
        } catch (Exception ignored) {
        } finally {
            closeQuietly(fos);
        }

        return success;
    }

    static String buildClientId(String source) {

        if (!isBlank(source)) {
            byte[] bytes = source.getBytes();
            for (int i = 0; i < bytes.length; i++) {
                // Each byte outside ASCII letters and digits becomes '0', e.g. the seed "24-01"
                // becomes "24001".
                if (!isAlphanumeric(bytes[i])) {
                    bytes[i] = '0';
                }
            }
            // The first digest covers Build.MODEL followed by the cleaned seed, so the id depends
            // on the device model as well as the seed.
            String md5Content = Md5Util.md5Hex(Build.MODEL + new String(bytes));
            String md5Id = TextUtils.isEmpty(md5Content) ? "" : md5Content;
            String shaId = DigestUtil.digest(md5Id.getBytes());
            // The comma only marks the boundary between the two digests; ClientIdGenerator
            // replaces it afterwards.
            source = prefixG0 + md5Id + "," + shaId;
        }
        return source;
    }


    private static JSONObject parseJsonObject(final String json, JSONObject defaultObject) {
        Object result = parseJson(json, defaultObject);
        // Any value that is not a JSON object, such as an array, falls back to defaultObject.
        if (result instanceof JSONObject) {
            return (JSONObject) result;
        }
        return defaultObject;
    }


    private static void closeQuietly(Closeable closeableObj) {
        if (closeableObj == null) {
            return;
        }
        try {
            closeableObj.close();
        } catch (IOException ignored) {
        }
    }


    static String getJsonString(final String json, final JSONObject defaultJson, final String name, final String defaultValue) {
        final JSONObject jsonObject = parseJsonObject(json, defaultJson);
        final Object object = getJsonValue(jsonObject, name, defaultValue);
        // Non-string values go through toString, e.g. the number 5 gives "5"; with a null
        // defaultValue the result can be null.
        return object != null ? object.toString() : defaultValue;
    }

    public static String decodeBase64Utf8(String source) {
        String destination = "";
        try {
            // On a decoding error the result stays "" and the message is logged only when
            // ClientIdLog is enabled.
            destination = new String(android.util.Base64.decode(source, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            ClientIdLog.logDebug("idIOUtil:" + e.getMessage());
        }
        return destination;
    }

}
