/*
 * Builds the flat key-value maps sent with statistics reports. Separate helpers each add one group
 * of fields (app ids, sequence and log id, app info, device, login, location, plugin, failure,
 * event) to a caller-supplied map, and buildReportParams and buildCommonParams chain several of
 * them over one map. Shared static state is the lazily fetched Context, the cached install uuid
 * and a running sequence counter. Several helpers catch failures and pass the partly filled map to
 * an error reporter rather than throwing, so a caller may get back a map that lacks later keys.
 */
package app.stat;

import app.netinfo.DeviceInfo2;
import app.netinfo.NetworkInfo2;
import app.util.codec.UrlEncoder;
import app.sdk.UserApi;
import app.util.packages.AppPackageHelper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.b;
import com.tencent.ysdk.shell.framework.d;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class ReportParams {

    /**
     * Install-wide id, kept in memory after loadUuid first reads or creates it; an empty value
     * means it has not been loaded yet.
     */
    private static String uuid = "";

    /**
     * Filled on the first getContext call and reused by every later call while this class stays
     * loaded.
     */
    private static Context context;

    /**
     * Next value for the sequence field. Each addSequenceParams call takes it and then increments
     * it, and resetSequence sets it back to 1.
     */
    private static int sequence = 1;

    /**
     * <p>增加游戏和平台的id信息</p>
     *
     * @param paramsMap 输入的map
     * @return 返回的参数Map
     */
    protected static Map addAppIds(Map paramsMap) {
        // A null map is replaced by a new one, so a caller passing null must use the returned map.
        // Every add method here follows this pattern.
        if (paramsMap == null) {
            paramsMap = new HashMap();
        }

        {
            paramsMap.put("biz_id", "ysdk");
            paramsMap.put("open_platform_id", d.k().n());
        }

        return paramsMap;
    }

    /***
     * 增加游戏应用信息
     * @param paramsMap 输入的map
     * @return 返回的参数Map
     */
    protected static Map addAppInfo(Map paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap();
        }
        {
            paramsMap.put("package_name", getContext().getPackageName());//包名
            paramsMap.put("channel_id", d.k().f());//渠道号
            paramsMap.put("app_name", AppPackageHelper.getAppLabel(getContext()));//用户自己游戏的名称
            paramsMap.put("app_version", AppPackageHelper.getVersionName(getContext()));//用户自己的游戏的版本
            // appVersionName and appVersionCode come from d.k(), while app_version above is read
            // from the installed package, so both sources are reported side by side.
            paramsMap.put("appVersionName", d.k().j());//用户自己的游戏的版本
            paramsMap.put("appVersionCode", String.valueOf(d.k().i()));//用户自己的游戏的版本
        }
        return paramsMap;
    }

    public static Map buildReportParams(Map paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap();
        }
        try {
            // Return values are ignored here because paramsMap is already non-null, so these
            // helpers fill it in place.
            addAppIds(paramsMap);
            addSequenceParams(paramsMap);
            paramsMap.put("app_name", AppPackageHelper.getAppLabel(getContext()));
            paramsMap.put("media_type", AppPackageHelper.getCachedPackageName(getContext()));
            paramsMap.put("media_version", AppPackageHelper.getVersionName(getContext()));
            paramsMap.put("media_channel",  d.k().f());
            paramsMap.put("session_id", b.d());
            paramsMap.put("session_start_time", b.e());
            paramsMap.put("last_session_id",b.c());
        } catch (Exception e) {
            // A failure stops filling at the step that threw. The partly filled map is passed to
            // reportError and is still returned to the caller.
            DeviceIdProvider.getInstance().reportError(
                    "YSDK_Report_Error",
                    false,
                    -1L,
                    -1L,
                    paramsMap,
                    null,
                    true);
        }

        return paramsMap;
    }

    /**
     * <p>增加通用信息</p>
     *
     * @param paramsMap 输入的map
     * @return 返回的参数Map
     */
    protected static Map addSequenceParams(Map paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap();
        }
        // A random UUID with its four hyphens removed, leaving a 32-character hex id for this one
        // record.
        String logId = java.util.UUID.randomUUID().toString().replace("-", "");
        {
            // Post-increment: the first call after class load or resetSequence writes "1", the
            // next writes "2", and so on.
            paramsMap.put("sequence", String.valueOf(sequence++));
            paramsMap.put("report_type", "0");
            paramsMap.put("log_id", logId);//唯一id
            paramsMap.put("log_version", d.k().p());
        }

        return paramsMap;
    }

    /***
     * 重置序号
     */
    public static void resetSequence() {
        sequence = 1;
    }

    private static void fillLoginParams(Map paramsMap, String openId, int platform) {
        // With no openId, the stored login record supplies both the id and the platform, so the
        // platform argument is ignored in that case. buildCommonParams relies on this by passing
        // "" and 0.
        if (TextUtils.isEmpty(openId)) {
            UserLoginRet loginRet = UserApi.getInstance().getLoginRecord();
            openId = loginRet.open_id;
            platform = loginRet.platform;
        }

        paramsMap.put("user_id", openId);
        // Platform codes map to login_type as follows: 1 gives "qq", 2 gives "wx", 7 gives
        // "guest", and any other value is written as its number, so 5 becomes "5". login_id is the
        // openId in every branch.
        switch (platform) {
            case 1:
                paramsMap.put("login_id", openId);
                paramsMap.put("login_type", "qq");
                break;
            case 2:
                paramsMap.put("login_id", openId);
                paramsMap.put("login_type", "wx");
                break;
            default:
                paramsMap.put("login_type", platform == 7 ? "guest" : String.valueOf(platform));
                paramsMap.put("login_id", openId);
                break;
        }

        paramsMap.put("qimei", DeviceIdProvider.getQimei());
        paramsMap.put("qimei36", DeviceInfo2.getQimei36());
        paramsMap.put("imei", DeviceIdProvider.getInstance().getImei());
        // These identifier keys are always present but hold null or empty strings.
        paramsMap.put("imei1", null);
        paramsMap.put("imei2", null);
        paramsMap.put("imsi1", "");
        paramsMap.put("mac", "");
        // Resolved through loadUuid, so once the id is stored the same one is reused across
        // launches.
        paramsMap.put("uuid", loadUuid(getContext()));
        paramsMap.put("oaid", DeviceInfo2.getOaid());
        paramsMap.put("guid", null);
        paramsMap.put("country", Locale.getDefault().getCountry());
        paramsMap.put("timezone", TimeZone.getDefault().getID());
        paramsMap.put("yyb_installed", DeviceIdProvider.isYybInstalled());
    }

    protected static Context getContext() {
        // Taken from d.k().e() on first use only; later calls return the cached value without
        // asking again.
        if (context == null) {
            context = d.k().e();
        }
        return context;
    }

    private static String loadUuid(Context context) {
        try {
            // Lookup order is the memory cache, then the YSDK_STAT_CONFIG preferences file, then a
            // freshly generated 32-character id that is written back.
            if (TextUtils.isEmpty(uuid)) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("YSDK_STAT_CONFIG", Context.MODE_PRIVATE);
                if (sharedPreferences.contains("uuid")) {
                    uuid = sharedPreferences.getString("uuid", "");
                }
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString().replace("-", "");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("uuid", uuid);
                    // apply writes asynchronously, but the static uuid is set first, so later
                    // calls in this process already see the new id.
                    editor.apply();
                }
            }
        } catch (Exception e) {
            // On failure the uuid field is returned as it stands, which can still be empty if
            // nothing was loaded.
            ReportSender.report(null, e);
        }

        return uuid;
    }

    /**
     * <p>增加通用信息</p>
     *
     * @param paramsMap 外部输入的map
     * @return 返回的参数map
     */
    public static HashMap buildCommonParams(HashMap paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap();
        }
        // Device fields come first, then login fields from the stored login record (because openId
        // is empty), then app info, all written into the same map.
        addDeviceParams(paramsMap);
        addLoginParams(paramsMap, "", 0);
        addAppInfo(paramsMap);
        return paramsMap;
    }


    /***
     * 增加失败信息
     * @param reason  失败码
     * @param message  详情
     * @param platform  平台
     * @param openId  openid,没有可为空
     * @param paramsMap 外部输入的Map
     * @return 返回的参数Map
     */
    protected static Map addFailInfo(int reason, String message, int platform, String openId, Map paramsMap) {

        if (paramsMap == null) {
            paramsMap = new HashMap();
        }
        {
            paramsMap.put("paltform", "" + platform);//平台
            paramsMap.put("param_FailCode", "" + reason);
            paramsMap.put("detail_msg", message);
            paramsMap.put("sdk_tag", d.k().o());
            paramsMap.put("sdk_o_tag", d.k().o());
            paramsMap.put("timestamp", String.valueOf(System.currentTimeMillis()));//时间戳
            // Platform 2 takes its appid from d.k().q(); every other platform uses d.k().n(), the
            // same value that addAppIds sends as open_platform_id.
            paramsMap.put("appid", 2 == platform ? d.k().q() : d.k().n());
            // String concatenation turns a null openId into the text "null" instead of a null
            // value.
            paramsMap.put("open_id", "" + openId);//ysdk用户openid
        }

        return paramsMap;

    }

    /***
     * 增加设备静态信息
     * @param paramsMap  外部输入的Map
     * @return 返回的参数Map
     */
    protected static Map addDeviceParams(Map paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap();
        }
        try {
            {
                paramsMap.put("sdk_version", d.k().p());//接入SDK的版本
                paramsMap.put("sdk_o_version", d.k().p());//接入SDK的版本
                // These two reads pass d.k().e() directly rather than the cached context from
                // getContext.
                paramsMap.put("android_id", DeviceInfo2.readAndroidId(d.k().e()));
                paramsMap.put("android_id_sdcard", DeviceInfo2.readAidFile(d.k().e()));

                paramsMap.put("ip", "-1");

                paramsMap.put("locale", Locale.getDefault().toString());//系统语言
                paramsMap.put("network_type", NetworkInfo2.getNetworkTypeString(getContext()));

                paramsMap.put("wifi_bssid", "-1");

                paramsMap.put("brand", DeviceInfo2.getBrand());//手机品牌
                paramsMap.put("model", DeviceInfo2.getModel());//手机型号
                paramsMap.put("pay_brand", DeviceInfo2.getBrand());//手机品牌
                paramsMap.put("pay_model", DeviceInfo2.getModel());//手机型号
                paramsMap.put("resolution", DeviceInfo2.getScreenSize(getContext()));//设备分辨率
                paramsMap.put("dpi", String.valueOf(DeviceInfo2.getDpi(getContext())));//设备dpi
                paramsMap.put("os_type", "android");//操作系统
                paramsMap.put("os_version", DeviceInfo2.getOsVersion());//操作系统版本

                // The media and session fields repeat those set in buildReportParams, so both
                // report paths carry them.
                paramsMap.put("ysdk_version", d.k().p());
                paramsMap.put("media_type", AppPackageHelper.getCachedPackageName(getContext()));
                paramsMap.put("media_version", AppPackageHelper.getVersionName(getContext()));
                paramsMap.put("media_channel", d.k().f());
                paramsMap.put("session_id", b.d());
                paramsMap.put("session_start_time", b.e());
                paramsMap.put("last_session_id",b.c());

                paramsMap.put("sn", "");
            }
        } catch (Throwable e) {
            // Throwable, not just Exception, is caught here, so even an Error leaves the partly
            // filled map returned to the caller.
            ReportSender.report(paramsMap, e);
        }
        return paramsMap;
    }

    /***
     * 增加登陆信息
     * @param paramsMap  外部输入的Map
     * @return 返回的参数Map
     */
    protected static Map addLoginParams(Map paramsMap, String openId, int platform) {
        if (paramsMap == null) {
            paramsMap = new HashMap();
        }
        try {
            // Any failure inside fillLoginParams, including from the login record lookup, is
            // reported, and the map keeps whatever keys were already put.
            fillLoginParams(paramsMap, openId, platform);
        } catch (Throwable e) {
            ReportSender.report(paramsMap, e);
        }
        return paramsMap;
    }

    /***
     * 增加位置信息
     * @param paramsMap 外部输入的Map
     * @return 返回的参数Map
     */
    protected static Map addLocationParams(Map paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap();
        }
        try {
            {
                paramsMap.put("longitude", "-1");
                paramsMap.put("latitude", "-1");
                paramsMap.put("province", "-1");
                paramsMap.put("city", "-1");
                paramsMap.put("district", "-1");
            }
        } catch (Throwable e) {
            ReportSender.report(paramsMap, e);
        }
        return paramsMap;
    }

    /**
     * <p>增加ysdk插件信息</p>
     * @param paramsMap 外部输入的Map
     * @return 返回的参数Map
     */
    protected static Map addPluginParams(Map paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap();
        }
        try {
            {
                // The loaded plugin version and the host version constant are both stored as
                // decimal strings.
                paramsMap.put("plugin_version", String.valueOf(PluginManager.getInstance().getLoadedPluginVersion()));
                paramsMap.put("plugin_host_version", String.valueOf(PluginManager.PLUGIN_HOST_VERSION));
            }
        } catch (Throwable e) {
            ReportSender.report(paramsMap, e);
        }
        return paramsMap;
    }

    /***
     * 事件信息
     * @param paramsMap         外部输入的Map
     * @param eventName         事件名
     * @param timestamp         时间
     * @param reason            操作成功失败原因
     * @param message       详情
     * @param platform          平台
     * @param eventValue        自定义参数
     * @return 返回的参数Map
     */
    protected static Map addEventParams(Map paramsMap, String eventName, long timestamp, int reason, String message, int platform, Map eventValue) {
        if (paramsMap == null) {
            paramsMap = new HashMap();
        }
        try {
            {
                // 事件名
                paramsMap.put("event_code", eventName);
                // 事件时间
                paramsMap.put("event_time", String.valueOf(timestamp));

                {

                    // A caller-supplied eventValue is changed in place. The fields below and those
                    // from addAppInfo are added to it before it is encoded.
                    if (eventValue == null)
                        eventValue = new HashMap();

                    eventValue.put("architecture", "");
                    eventValue.put("is_64ibt", "");
                    eventValue.put("cpu_model", "");
                    eventValue.put("cpu_core_number", String.valueOf(DeviceInfo2.getCpuCount()));
                    eventValue.put("param_FailCode", "" + reason);
                    eventValue.put("detail_msg", message);
                    eventValue.put("appid", 2 == platform ? d.k().q() : d.k().n());
                    eventValue.put("open_platform_id", d.k().n());
                    //通用的扩展字段
                    addAppInfo(eventValue);
                    // The whole eventValue map becomes one string field through toEncodedQuery,
                    // and event_value_format "1" is sent alongside it.
                    paramsMap.put("event_value", toEncodedQuery(eventValue));

                    paramsMap.put("event_value_format", "1");
                }
            }
        } catch (Throwable e) {
            ReportSender.report(paramsMap, e);
        }
        return paramsMap;
    }

    /**
     * Each key and value is URL-encoded, and the pairs are joined as key=value with & between
     * them. The joined text is then encoded a second time and ";" is appended. With entries k1→v1
     * and k2→v2, the inner text is enc(k1)=enc(v1)&enc(k2)=enc(v2). Pair order follows the map's
     * iteration order, which a HashMap does not fix.
     */
    private static String toEncodedQuery(Map<String, String> parameters) {
        StringBuilder builder = new StringBuilder();
        boolean firstParam = true;

        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            if (null == entry) {
                continue;
            }
            // The flag keeps "&" from being written before the first pair.
            if (firstParam) {
                builder.append(UrlEncoder.encode(entry.getKey())).append("=").append(UrlEncoder.encode(entry.getValue()));
                firstParam = false;
            } else {
                builder.append("&").append(UrlEncoder.encode(entry.getKey())).append("=").append(UrlEncoder.encode(entry.getValue()));
            }
        }
        return UrlEncoder.encode(builder.toString()) + ";";
    }

}
