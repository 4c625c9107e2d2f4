/*
 * Checks that the current process holds one permission, named by a decoded string, before routing
 * three storage indexes to subclass store, query and remove methods; other indexes fall to the
 * base handler. Without the permission, or if the check throws, handle returns null for every
 * index. closeQuietly lets subclasses close streams and ignore the IOException.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class PermissionGatedHandler extends EventDispatcher.EventHandler {

    @Override
    public Object handle(int index, int length, long requestId, String appKey, Object data) throws Throwable {
        boolean hasPermission = false;
        String[] permissions = {(String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{})};
        try {
            Context context = AppContextHolder.getInstance().getContext();
            // hasPermission ends true only when every entry is granted; the first denial breaks
            // out with false, and an empty array would also leave it false.
            for (int i = 0; i < permissions.length; i++) {
                if (context.checkPermission(permissions[i], Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                    break;
                }
                hasPermission = true;
            }
        } catch (Throwable th) {
            hasPermission = false;
        }
        if (!hasPermission) {
            return null;
        }
        switch (index) {
            case 0x00030001:
                Object[] params = (Object[]) data;
                // data must be an Object[] holding a byte[] then two Strings, and appKey becomes
                // the key; a wrong shape throws out of handle.
                return storeData(appKey, (byte[]) params[0], (String) params[1], (String) params[2]);

            case 0x00030002:
                Object[] params1 = (Object[]) data;
                // Same shape without the byte[]: two Strings mapped to packageName and
                // devicesName.
                return queryValue(appKey, (String) params1[0], (String) params1[1]);

            case 0x00030003:
                Object[] params2 = (Object[]) data;

                return removeValue(appKey, (String) params2[0], (String) params2[1]);
            default:
                // Reached only after the permission check, so unrelated indexes are also refused
                // when the permission is missing.
                return super.handle(index, length, requestId, appKey, data);
        }
    }

    protected void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                String msg = (String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{});
            }
        }
    }

    protected void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                String msg = (String) StringDecoder.decode(0x01000001, 0, 0, "", new byte[]{});
            }
        }
    }

    public abstract Object[] storeData(String key, byte[] value, String packageName, String devicesName);

    public abstract Object[] queryValue(String key, String packageName, String devicesName);

    public abstract Object[] removeValue(String key, String packageName, String devicesName);
}
