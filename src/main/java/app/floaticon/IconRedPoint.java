/*
 * Decides, for the logged-in user, whether an icon's red point should show. It compares a given
 * timestamp with the last one stored for that user and icon, and records the timestamp once the
 * icon is seen.
 */
package app.floaticon;

import android.text.TextUtils;
import android.util.Log;

import app.util.ConfigStore;
import sdk.module.icon.IconBridge;
import app.belvenix.BelveNixNotifier;
import app.sdk.UserApi;

public class IconRedPoint {
    public static String TAG = "ICON_RedPointMgr";

    public static boolean checkNeedShow(String iconID, String ts) {
        Log.d(TAG, "Check need Show RedPoint:");
        String openId = UserApi.getInstance().getLoginRecord().open_id;

        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(iconID) || TextUtils.isEmpty(ts)) {
            Log.e(TAG, "param is Empty !");
            return false;
        }
        // The key is the open id followed by the icon id, so "abc" and "7" give "abc7". A missing
        // entry reads as "0", so a ts of "5" gives 5 > 0 and the point shows. A non-numeric ts or
        // stored value makes parseLong throw NumberFormatException.
        String key = openId + iconID;
        String value = (String) ConfigStore.get(key, "0");
        long localTs = Long.parseLong(value);
        boolean needShow = Long.parseLong(ts) > localTs;
        Log.d(TAG, "iconID:" + iconID + " ts:" + ts + " needShow" + needShow);

        return needShow;
    }

    public static void updateState(String iconID, String ts) {
        Log.d(TAG, "state Update iconID:" + iconID + " ts:" + ts);

        String openId = UserApi.getInstance().getLoginRecord().open_id;
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(iconID) || TextUtils.isEmpty(ts)) {
            Log.e(TAG, "param is Empty !");
            return;
        }

        String key = openId + iconID;
        // The ts is stored only when it is newer, so the saved value never goes back. The state is
        // cleared below either way.
        if (checkNeedShow(iconID, ts)) {
            ConfigStore.put(key, ts);
        }

        BelveNixNotifier.notifyStateChange(iconID, false);
        IconBridge.setIconState(iconID, false);
    }
}
