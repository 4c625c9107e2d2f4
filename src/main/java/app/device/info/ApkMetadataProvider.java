/*
 * Reads a JSON block stored in the app's own APK and joins two of its string fields around a
 * separator string. The block is the value ApkInfoParser.parse returns under key 1903654775. The
 * two fields are read independently, so a missing field contributes an empty string. When the APK
 * has no such entry, or the join yields nothing, a fallback string from StringDecoder is returned
 * instead.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class ApkMetadataProvider extends EventDispatcher.EventHandler {
    @Override
    public Object invoke(int resIntegerRef, long resLongRef, String resStringRef, Object newObjectRef) throws Throwable {
        Context ctx = AppContextHolder.getInstance().getContext();
        ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 0);
        String sourceDir = info.sourceDir;
        // publicSourceDir is used only when sourceDir is null.
        if (sourceDir == null) {
            sourceDir = info.publicSourceDir;
        }

        Map<Integer, String> contentMap = ApkInfoParser.parse(sourceDir);
        // get can still return null after containsKey, and the null check below treats that like a
        // missing entry.
        String content = (contentMap != null && contentMap.containsKey(1903654775))
                ? contentMap.get(1903654775)
                : "";

        String result = "";
        if (content != null && content.length() > 0) {
            // A malformed block throws JSONException out of invoke, because only the two getString
            // calls are guarded.
            JSONObject obj = new JSONObject(content);
            String first = "";
            try {
                first = obj.getString(
                        (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})
                );
            } catch (JSONException ignored) {
            }
            StringBuilder builder = new StringBuilder().append(first)
                    .append((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            String second = "";
            try {
                second = obj.getString(
                        (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})
                );
            } catch (JSONException ignored) {
            }
            result = builder.append(second).toString();
        }

        // Also reached when content was empty and result stayed "".
        if (result.length() == 0) {
            result = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        }

        return result;
    }
}
