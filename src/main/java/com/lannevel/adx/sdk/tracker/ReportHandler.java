package com.lannevel.adx.sdk.tracker;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.HttpHelper;
import com.lannevel.adx.sdk.impl.SlsConfigManager;

import java.io.File;
import java.util.Map;

/**
 * Sends one aggregator event with its parameters to the event log and to the log service, whose credentials from
 * the exchange are refreshed first when expired.
 */
public class ReportHandler {
    public static final String TAG = "UAD_EVENT";
    private static LogProducerConfig config;
    private static LogProducerClient client;

    public static void onEvent(String name, Map<String, ?> params) {
        Log.i(TAG, name + " " + (params == null ? "{}" : params.toString()));
        SlsConfigManager.refreshTokenIfExpired();
        if (client() == null) return;
        com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
        log.putContent("event_name", name);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                log.putContent(entry.getKey(), entry.getValue() + "");
            }
        }
        client.addLog(log);
    }

    /** Takes the log-service credentials that the exchange gave (SlsConfigManager.requestSlsConfig). */
    public static void resetSecurityToken(String accessKeyId, String accessKeySecret, String token) {
        if (client() != null) config.resetSecurityToken(accessKeyId, accessKeySecret, token);
    }

    /**
     * The log service's client, built once as AppReportEngine builds its own; its endpoint, project and log store
     * are the app's meta-data SLS_ENDPOINT, SLS_PROJECT and SLS_LOGSTORE. Null before the aggregator's start or
     * without those settings.
     */
    private static synchronized LogProducerClient client() {
        Context context = AdTool.getAdTool().getContext();
        if (client != null || context == null) return client;
        try {
            config = new LogProducerConfig(context, HttpHelper.metaData("SLS_ENDPOINT"), HttpHelper.metaData("SLS_PROJECT"),
                    HttpHelper.metaData("SLS_LOGSTORE"), "", "");
            config.setPersistent(1);
            config.setPersistentFilePath(context.getFilesDir() + File.separator + "adx_log_data.dat");
            client = new LogProducerClient(config, (resultCode, reqId, errorMessage, logBytes, compressedBytes) ->
                    Log.d(TAG, "sls " + LogProducerResult.fromInt(resultCode) + " " + errorMessage));
        } catch (LogProducerException e) {
            Log.e(TAG, "sls client: " + e.getMessage());
        }
        return client;
    }
}
