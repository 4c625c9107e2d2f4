/*
 * Resolves a client id for the app and keeps it in one shared instance. Lookup first asks
 * SystemIdReader, trying readers in order of API level. If that yields nothing below API 29, it
 * falls back to a local id read from external storage files or SharedPreferences, or generates and
 * saves a new one. When BrandChecker flags the device, RestrictedIdProvider replaces the whole
 * chain. getClientId caches the first result in cachedIdInfo under a class lock, refreshClientId
 * rebuilds it, and getIdMap also returns the local id held in cachedClientId.
 */
package com.heytap.clientid;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ClientIdManager {

    /**
     * Computed once when INSTANCE is built, from the external storage path at that moment;
     * msgIniPath and iniPath derive from it, so all three stay fixed afterwards.
     */
    public final String mcsDir = Environment.getExternalStorageDirectory().getPath() + File.separator + ".mcs";//sd卡上内容存放根目录

    public final String msgIniPath = mcsDir + File.separator + "mcs_msg.ini";

    private static String iniFileName = "e3c9997fed83a974";
    public final String iniPath = mcsDir + File.separator + iniFileName + ".ini";

    private static String versionTag = "G0";

    private static String defaultValue = "";
    private static String clientIdKey = "clientId";
    /**
     * Created eagerly at class load; the constructor is private, so this is the only instance.
     */
    public static ClientIdManager INSTANCE = new ClientIdManager();
    /**
     * Volatile so the double-checked lock in getCachedIdInfo sees a fully built result;
     * refreshClientId overwrites it without taking the lock.
     */
    private volatile IdResult cachedIdInfo;
    /**
     * Local id remembered after generateClientId reads or creates one; getMemoryLocalId returns it
     * without touching storage.
     */
    private String cachedClientId;
    private static String clientIdMapKey = "clientId"; //getIdMap返回时，clientId对象的key
    private static String localIdKey = "localId"; //getIdMap返回时，localId对象的key

    private ClientIdManager() {
    }

    /**
     * Each reader runs only while the previous result is empty. On API 27 with an empty default,
     * readIdApi28 is skipped, readIdApi26 is tried, then readFallbackId. An id rejected by
     * isInvalidId has its result nulled but keeps its flags.
     */
    private IdResult readSystemIdInfo(Context context) {
        IdResult clientId = SystemIdReader.readDefaultId(context);
        if (TextUtils.isEmpty(clientId.result)) {
            if (Build.VERSION.SDK_INT >= 28) {
                clientId = SystemIdReader.readIdApi28(context);
            }

            if (TextUtils.isEmpty(clientId.result) && Build.VERSION.SDK_INT >= 26) {
                clientId = SystemIdReader.readIdApi26(context);
            }
            if (TextUtils.isEmpty(clientId.result)) {
                clientId = SystemIdReader.readFallbackId(context);
            }
        }
        if (ClientIdGenerator.isInvalidId(clientId.result)) {
            clientId.result = null;
        }
        return clientId;
    }

    private IdResult resolveIdInfo(Context context, boolean useMemoryCache) {
        Context appContext = context.getApplicationContext();

        if (ClientIdLog.enabled) {
            ClientIdLog.logDebug("开始获取系统Imei");
        }
        IdResult clientId = readSystemIdInfo(appContext);
        if (ClientIdLog.enabled) {
            ClientIdLog.logDebug("系统Imei:已获取");
        }

        if (clientId == null || TextUtils.isEmpty(clientId.result)) {
            // Only below API 29 does a local id stand in for a missing system id; the system
            // attempt's flags are OR'd back in so both marks survive.
            if (Build.VERSION.SDK_INT < 29) {
                if (ClientIdLog.enabled) {
                    ClientIdLog.logDebug("系统LocalID: " + clientId);
                }
                int preMark = clientId.flags;
                // True on the getClientId path, which reuses cachedClientId; false on refresh,
                // which rereads storage.
                if (useMemoryCache) {
                    clientId = getMemoryLocalId(appContext);
                } else {
                    clientId = generateClientId(appContext);
                }

                clientId.flags |= preMark;
            }
        }
        if (TextUtils.isEmpty(clientId.result)) {
            if (Build.VERSION.SDK_INT >= 29) {
                //清除0xff00位上的原有标记后设置新标记
                clientId.flags = clientId.flags & ~0xff00 | IdSourceFlags.FLAG_1280;
                if (ClientIdLog.enabled) {
                    ClientIdLog.logDebug("Android版本大于等于Q");
                }
            }
        }
        return clientId;
    }

    private IdResult loadIdInfo(Context context, boolean useMemoryCache) {
        // Restricted devices skip system and local lookups entirely, and useMemoryCache is
        // ignored.
        if (BrandChecker.isSpecialDevice(context) || BrandChecker.isRestrictedDevice(context)) {
            return RestrictedIdProvider.getIdResult();
        } else {
            return resolveIdInfo(context, useMemoryCache);
        }
    }


    private String readClientIdFromIni() {
        String clientId = null;
        // A missing or empty file gives null; the clientId field of the content is kept only when
        // ClientIdGenerator accepts its prefix.
        String content = IdIoUtil.readFileIfExists(msgIniPath);
        if (!TextUtils.isEmpty(content)) {
            String tempClientId = IdIoUtil.getJsonString(content, null, clientIdKey, defaultValue);
            if (ClientIdGenerator.hasKnownPrefix(tempClientId)) { //读取内容符合规则则返回
                clientId = tempClientId;
            }
        }
        return clientId;
    }

    private void saveClientId(Context context, String newClientId) {
        try {
            // SharedPreferences are always written; the file on external storage only when the
            // write permission check returns 0. Any exception is swallowed, so the caller still
            // returns the new id.
            ClientIdPrefs.saveClientId(context, newClientId);
            if (com.heytap.u1307.permission.PermissionChecker.checkCallingPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                IdIoUtil.writeObfuscatedFile(newClientId.getBytes(), new File(iniPath));
            }
        } catch (Exception e) {
        }
    }

    /**
     * 依次读取sd卡,sharedpreference中保存的值，如果都不存在可用值，则重新生成
     */
    private IdResult generateClientId(Context context) {
        // A stored id keeps the flag set by readLocalIdFromStorage; only a newly generated id has
        // its flags replaced with FLAG_512.
        IdResult clientId = readLocalIdFromStorage(context);
        if (!TextUtils.isEmpty(clientId.result)) {
            cachedClientId = clientId.result;
        } else {
            cachedClientId = ClientIdGenerator.generateId();
            clientId.flags = IdSourceFlags.FLAG_512;
            if (ClientIdLog.enabled) {
                ClientIdLog.logDebug("自动生成ClientId：" + cachedClientId);
            }
            saveClientId(context, cachedClientId);
            clientId.result = cachedClientId;
        }
        return clientId;
    }

    /**
     * The first call loads under the class lock. Later calls rewrite flags on the shared cached
     * object when its result is non-empty: isValidCode replaces them with SOURCE_SDCARD, and
     * isInvalidCode keeps the low byte and puts FLAG_256 into bits 8 to 15.
     */
    private IdResult getCachedIdInfo(Context context) {
        if (cachedIdInfo == null) {
            synchronized (ClientIdManager.class) { //加锁调用
                if (cachedIdInfo == null) {
                    cachedIdInfo = loadIdInfo(context, true);
                }
            }
        } else {
            if (!TextUtils.isEmpty(cachedIdInfo.result)) {
                if (ClientIdGenerator.isValidCode(cachedIdInfo.flags)) {
                    cachedIdInfo.flags = IdSourceFlags.SOURCE_SDCARD;
                } else if (ClientIdGenerator.isInvalidCode(cachedIdInfo.flags)) {
                    cachedIdInfo.flags = cachedIdInfo.flags & ~0xff00 | IdSourceFlags.FLAG_256;
                }
            }
        }
        return cachedIdInfo;
    }

    /**
     * 依次检测sdcard/.mcs/e3c9997fed83a974.ini、sdcard/.mcs/mcs_msg.ini 及sharedpreference中是否有可用id
     */
    private IdResult readLocalIdFromStorage(Context context) {
        String clientId = null;
        int flag = 0;
        try {
            // A non-zero result from PermissionChecker (denied, or refused by AppOps) skips both
            // files.
            if (com.heytap.u1307.permission.PermissionChecker.checkCallingPermission(context, "android.permission.READ_EXTERNAL_STORAGE") != 0) {
                if (ClientIdLog.enabled) {
                    ClientIdLog.logDebug("当前没有读取sdcard权限");
                }
            } else {
                if (ClientIdLog.enabled) {
                    ClientIdLog.logDebug("读取"+iniPath);
                }
                clientId = IdIoUtil.readObfuscatedFile(new File(iniPath));
                // The iniPath file wins; mcs_msg.ini is read only when that value is invalid.
                if (ClientIdGenerator.isInvalidId(clientId)) {
                    if (ClientIdLog.enabled) {
                        ClientIdLog.logDebug(iniPath + "内容无效，开始读取" + msgIniPath);
                    }
                    clientId = readClientIdFromIni();
                    if (ClientIdGenerator.isInvalidId(clientId)) {
                        clientId = null;
                    }
                }
                // Set once the files were tried, even if both gave nothing; the prefs branch below
                // then overwrites it.
                flag = IdSourceFlags.FLAG_768;
            }
        } catch (Exception e) {
            clientId = null;
        }
        // Reached on no permission, invalid files or an exception. The result carries FLAG_1024
        // even when prefs also hold no valid id and clientId stays null.
        if (TextUtils.isEmpty(clientId)) {
            clientId = null;
            String prefsPath = ClientIdPrefs.getClientId(context);
            if (ClientIdLog.enabled) {
                ClientIdLog.logDebug("读取SP：" + prefsPath);
            }
            if (!ClientIdGenerator.isInvalidId(prefsPath)) {
                clientId = prefsPath;
            }
            flag = IdSourceFlags.FLAG_1024;
        }
        if (ClientIdLog.enabled) {
            ClientIdLog.logDebug("readLocalIdFromSdcard  " + flag);
        }
        return new IdResult(clientId, flag);
    }

    /**
     * 刷新id
     */
    public String refreshClientId(Context context) {
        if (ClientIdLog.enabled) {
            ClientIdLog.logDebug("开始执行refreshClientId");
        }
        // With useMemoryCache false, a missing system id goes through generateClientId, which also
        // refreshes cachedClientId.
        cachedIdInfo = loadIdInfo(context, false);
        String clientId = cachedIdInfo == null ? defaultValue : cachedIdInfo.result;
        if (ClientIdLog.enabled) {
            ClientIdLog.logDebug("结束执行refreshClientId");
        }
        return clientId == null ? defaultValue : clientId;
    }

    /**
     * 获取localId，优先返回内存中的值，否则从sdcard及sharePerence中读取，找不到可用id则返回临时生成的
     */
    IdResult getMemoryLocalId(Context context) {
        IdResult clientId;
        // An empty cache triggers a storage read or new id; otherwise a fresh IdResult is built
        // each call with FLAG_256.
        if (TextUtils.isEmpty(cachedClientId)) {
            clientId = generateClientId(context);
        } else {
            clientId = new IdResult(cachedClientId, IdSourceFlags.FLAG_256);
            if (ClientIdLog.enabled) {
                ClientIdLog.logDebug("返回内存localId：" + cachedClientId);
            }
        }
        return clientId;
    }

    /**
     * 获取clientId
     */
    public String getClientId(Context context) {
        if (ClientIdLog.enabled) {
            ClientIdLog.logDebug("开始执行getClientId");
        }
        IdResult clientId = getCachedIdInfo(context);
        String result = clientId == null ? "" : clientId.result;
        if (ClientIdLog.enabled) {
            ClientIdLog.logDebug("结束执行getClientId");
        }
        return result == null ? defaultValue : result;
    }

    /**
     * 获取clientId对应的map集合
     */
    public Map<String, String> getIdMap(Context context) {
        Map<String, String> maps = new HashMap<String, String>();
        // getClientId runs first and below API 29 usually fills cachedClientId, so the local id
        // lookup then hits memory. On API 29+ or restricted devices it reads storage or generates.
        maps.put(clientIdMapKey, getClientId(context));
        IdResult clientId = getMemoryLocalId(context);
        String result = clientId == null ? defaultValue : clientId.result;
        maps.put(localIdKey, result);
        return maps;
    }

}
