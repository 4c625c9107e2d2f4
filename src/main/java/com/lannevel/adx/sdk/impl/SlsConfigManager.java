/*
 * Fetches the sls credentials from the confme endpoint and tracks when the returned token expires,
 * with all state held in static fields that every caller shares. requestSlsConfig sends an
 * encrypted request and caches the decrypted reply in shared preferences. It then copies the
 * reply's time fields into currentTime and tokenExpireTime and passes the credentials to the
 * callback. refreshTokenIfExpired reads those two fields and asks AdTool for a new token once
 * their sum has passed.
 */
package com.lannevel.adx.sdk.impl;

import android.content.Context;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.AesParser;
import com.lannevel.adx.sdk.base.ConfmeInterface;
import com.lannevel.adx.sdk.base.HttpCallback;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.adx.sdk.tracker.report.util.SharedPreferencesHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sls 配置
 */
public final class SlsConfigManager {

    public static String TAG = "sls_tag";
    /**
     * Added to currentTime to get the expiry in seconds; both stay 0 until a reply arrives, so
     * until then the token counts as expired.
     */
    public static long tokenExpireTime = 0;
    public static long currentTime = 0;
    /**
     * Set while a request is in flight so that other calls are ignored; both response paths clear
     * it before any retry.
     */
    public static boolean isRequestingConfig = false;
    /**
     * With the <= 5 guard, at most six requests (counts 0 through 5) can start before calls are
     * ignored; it is reset only after a successful reply with a non-null callback.
     */
    private static int retryCount = 0;

    public static boolean isRefreshingToken = false;

    /**
     * For example 1000 + 3600 gives an expiry of 4600; once that has passed, one refresh starts
     * and later calls return early until a check finds the token valid again, which is the only
     * place the flag is cleared.
     */
    public static void refreshTokenIfExpired() {
        if (isTokenExpired(currentTime + tokenExpireTime)) {
            if (isRefreshingToken) return;
            isRefreshingToken = true;
            BLogger.d(TAG, "sls token过期，刷新token");
            AdTool.getAdTool().refreshSLSToken(AdTool.getAdTool().getContext());

        } else {
            isRefreshingToken = false;
        }
    }

    /**
     * token 是否过期
     *
     * @return true 过期  false 没过期
     */
    public static boolean isTokenExpired(long tokenExpireTime) {
        // Compares whole seconds since the epoch, so the argument must be in seconds; an expiry
        // equal to the current second still counts as valid.
        long nowTime = System.currentTimeMillis() / 1000;
        return tokenExpireTime < nowTime;
    }

    public static void requestSlsConfig(final Context context, final SlsConfigCallback callback) {
        try {
            if (retryCount <= 5 && !isRequestingConfig) {
                isRequestingConfig = true;
                BLogger.d(TAG, "requestSlsConfig");
                retryCount++;
                JSONObject rootJson = new JSONObject();
                JSONObject dataJson = new JSONObject();
                // The payload {"sls_type":"own"} is encrypted by AesParser and sent as the single
                // data field.
                dataJson.put("sls_type", "own");
                rootJson.put("data", AesParser.encrypt(dataJson.toString()));
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                        rootJson.toString());
                ConfmeInterface slsConfmeInterface = (ConfmeInterface) HttpHelper.getInstance().getHttpInterface("confme");
                slsConfmeInterface.getSlsConfme(body).enqueue(new HttpCallback() {
                    @Override
                    public void OnSucceed(String response) {
                        try {
                            // Cleared first so the retries below pass the in-flight guard.
                            isRequestingConfig = false;
                            JSONObject responseJson = new JSONObject(response);
                            int code = responseJson.optInt("code");
                            // Only code 1 is accepted; any other code, a parse or decrypt error,
                            // or a network failure each start another attempt, still limited by
                            // retryCount.
                            if (code == 1) {
                                String dataStr = responseJson.optString("data");
                                String decodeData = AesParser.decrypt(dataStr);
                                SharedPreferencesHelper.getInstance(context).putString("liquid_sls_config", decodeData);
                                JSONObject data = new JSONObject(decodeData);
                                String ak = data.optString("access_key_id");
                                String sk = data.optString("access_key_secret");
                                String token = data.optString("token");

                                currentTime = data.optLong("current_time");
                                tokenExpireTime = data.optLong("token_expire_time");
                                BLogger.e(TAG, "token_expire_time2:" + tokenExpireTime + " current_time2=" + currentTime);
                                if (callback != null) {
                                    retryCount = 0;
                                    callback.slsConfigCallback(ak, sk, token);
                                }
                                BLogger.d(TAG, "requestSlsConfig data received");

                            } else {
                                BLogger.d(TAG, "重试1 requestSlsConfig");
                                requestSlsConfig(context, callback);
                            }

                        } catch (Exception e) {
                            Log.d(TAG, "requestSlsConfig parserError:" + e.getMessage());
                            BLogger.d(TAG, "重试2 requestSlsConfig");
                            requestSlsConfig(context, callback);

                        }
                    }

                    @Override
                    public void OnFailed(int code, String msg) {
                        isRequestingConfig = false;
                        BLogger.d(TAG, "requestSlsConfig OnFailed:" + code + " : " + msg);
                        BLogger.d(TAG, "重试2 requestSlsConfig");
                        requestSlsConfig(context, callback);

                    }

                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Receives the three strings read from the decrypted reply; a missing field arrives as an
     * empty string.
     */
    public interface SlsConfigCallback {
        void slsConfigCallback(String accessKeyId, String accessKeySecret, String token);
    }
}
