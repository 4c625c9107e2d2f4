/*
 * Builds a JSON array string describing the installed accessibility services. This EventDispatcher
 * handler ignores its four arguments. It gets the AccessibilityManager from the application
 * context held by AppContextHolder. It then calls a method looked up by name on the manager's
 * runtime class and turns each returned AccessibilityServiceInfo into an object holding its
 * event-type mask and id. Failures in the reflective call or in the per-entry JSON puts are
 * swallowed, so the result shrinks, down to "[]".
 */
package app.device.info;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class AccessibilityServicesProvider extends EventDispatcher.EventHandler {
    @Override
    public Object invoke(int resIntegerRef, long resLongRef, String resStringRef, Object newObjectRef) throws Throwable {
        Context context = AppContextHolder.getInstance().getContext();
        JSONArray array = new JSONArray();

        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(
                (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})
        );

        if (manager != null) {
            Class<?> clazz = manager.getClass();
            List<AccessibilityServiceInfo> serviceInfos = null;

            // The service list is read through a reflectively looked-up method
            try {
                // getDeclaredMethod only sees methods declared on the exact runtime class, not
                // inherited ones; a NoSuchMethodException lands in the catch below and leaves
                // serviceInfos null.
                Method method = clazz.getDeclaredMethod(
                        (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})
                );
                if (method != null) {
                    serviceInfos = (List<AccessibilityServiceInfo>) method.invoke(manager);
                }
            } catch (Throwable ignored) {
            }

            // A null or empty list skips the loop, so the returned string is the empty array "[]".
            if (serviceInfos != null && serviceInfos.size() != 0) {
                for (AccessibilityServiceInfo info : serviceInfos) {
                    JSONObject obj = new JSONObject();
                    // A failed put drops only this entry; the other services are still added.
                    try {
                        obj.put(
                                (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                                info.eventTypes
                        );
                        obj.put(
                                (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                                info.getId()
                        );
                        array.put(obj);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        return array.toString();
    }
}
