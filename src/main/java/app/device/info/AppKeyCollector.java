/*
 * Copies one string from the app's own manifest meta-data into the collected JSON under "appkey",
 * and reports success in every case, even when nothing was found.
 */
package app.device.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class AppKeyCollector extends BaseInfoCollector {

    private Context context;

    AppKeyCollector(Context context) {
        super(true, false);
        this.context = context;
    }

    @Override
    protected boolean collect(JSONObject json) throws JSONException, SecurityException {
        ApplicationInfo appInfo;
        PackageManager pm;
        String packageName = context.getPackageName();
        pm = context.getPackageManager();
        try {
            appInfo = pm.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                // A missing key yields null, and org.json's put with a null value removes "appkey"
                // rather than storing null.
                json.put("appkey",bundle.getString("UMENG_APPKEY"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return true;
    }
}
