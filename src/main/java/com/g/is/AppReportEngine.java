/*
 * Sends analytics events to an SLS log store through one shared engine. initialize must run first.
 * It creates the instance, checks the context and ReportBuilder, and passes the context to helper
 * singletons and DeviceIdSource. It then builds the LogProducerClient from the builder's project
 * and log store. Each report method builds one log record and hands it to the client. The record
 * holds the event name, the caller's fields, device and network details from DeviceIdSource and
 * NetworkUtils, builder settings and optional user identity. Until a client exists, both report
 * methods do nothing.
 */
package com.g.is;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.device.context.AppContext;
import app.device.context.DeviceIdEncoder;

import com.aliyun.sls.android.producer.LogProducerCallback;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.aliyun.sls.android.producer.LogProducerConfig;
import com.aliyun.sls.android.producer.LogProducerException;
import com.aliyun.sls.android.producer.LogProducerResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 数据上报引擎
 */
public class AppReportEngine {
    private static final String TAG = "AppReportEngine";
    /**
     * Application context stored by init; each event reads it for network type, storage capacity
     * and package name.
     */
    private Context context;
    /**
     * Null until initAliyunSls succeeds; both report methods return early while it is null.
     */
    private LogProducerClient client;
    /**
     * Settings from initialize. They give the client its project and log store, and give every
     * event its channel, SDK version and user identity.
     */
    private ReportBuilder builder;

    /**
     * Checks inputs and sets up shared state in a fixed order. Helper singletons get the context
     * before DeviceIdSource does, and builder must be stored before initAliyunSls, which reads
     * project and log store from it. A null context or builder, or an empty project or log store,
     * throws RuntimeException; an empty channel is only logged.
     */
    private void init(Context context, ReportBuilder cBuilder) {
        if (context == null) {
            throw new RuntimeException("context is not null");
        }

        if (cBuilder == null) {
            throw new RuntimeException("cBuilder is not null");
        }

        AesUtils.getInstance().init(context);

        Log.i(TAG, "context :" + context.hashCode());
        this.context = context;

        AppContextHolder.init(context);
        Log.i(TAG, "mContext :" + this.context.hashCode());

        // Publishes the context to AppContext; if it is still null, the context stored in
        // AppContextHolder is used instead.
        AppContext.context = this.context;
        if (AppContext.context == null) {
            Log.d("Devis", "SPUtil.context=" + AppContext.context);
            AppContext.context = AppContextHolder.getContext();
            Log.d("Devis", "SPUtil.context2=" + AppContext.context.hashCode());
        }


        DeviceIdSource.init(context);

        builder = cBuilder;

        if (TextUtils.isEmpty(builder.getChannel(builder))) {
            Log.i(TAG, "channel is null");
        }
        if (TextUtils.isEmpty(builder.getProject(builder))) {
            throw new RuntimeException("project is not null");
        }
        if (TextUtils.isEmpty(builder.getLogStore(builder))) {
            throw new RuntimeException("logStoreName is not null");
        }
        // Runs last so that a failed check above throws before any client is built.
        initAliyunSls(context);
        Log.i(TAG, "AppReportEngine init successfully");

    }

    /**
     * Builds the same record as reportEvent but passes 1 as a second argument to addLog, the only
     * difference between the two methods. Returns silently when there is no client or the event
     * name is null or empty. Any exception while building or adding the record is printed and the
     * event is dropped.
     */
    public void reportEventWithPriority(String eventName, Map<String, String> hashMap) {
        if (client == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        try {
            com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
            log.putContent("event_name", eventName);
            if (hashMap != null) {
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    // Appending an empty string turns a null value into the text "null" instead of
                    // passing null on. Caller entries go in before every fixed field below.
                    log.putContent(entry.getKey(), entry.getValue() + "");
                }
            }
            log.putContent("report_id", DeviceIdSource.getReportId());

            // If this value is null, getBytes throws and the catch keeps the unencoded value.
            // NO_WRAP keeps the Base64 text on one line, so "ab" becomes "YWI=" with no trailing
            // newline.
            String madr = DeviceIdSource.getMadr();
            try {
                madr = Base64.encodeToString(madr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception e) {
            }
            log.putContent("madr", madr);

            log.putContent("ii", DeviceIdEncoder.encode());

            // Encoded the same way as madr, with the same fallback when encoding fails.
            String aid = DeviceIdSource.getAid();
            try {
                aid = Base64.encodeToString(aid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception e) {
            }
            log.putContent("aid", aid);

            log.putContent("device_id", DeviceIdSource.getDeviceId());
            log.putContent("version_name", DeviceIdSource.getVersionName());
            log.putContent("phone_model", DeviceIdSource.getPhoneModel());
            log.putContent("phone_brand", DeviceIdSource.getPhoneBrand());
            log.putContent("phone_manufacturer", DeviceIdSource.getPhoneManufacturer());
            log.putContent("system_version", DeviceIdSource.getSystemVersion());
            log.putContent("cpu_info", DeviceIdSource.getCpuInfo());
            log.putContent("cpu_core_num", DeviceIdSource.getCpuCoreNum());
            log.putContent("total_ram", DeviceIdSource.getTotalRam());
            log.putContent("display_metrics", DeviceIdSource.getDisplayMetrics());
            // Same Base64 encoding and fallback as madr and aid.
            String wmr = DeviceIdSource.getWmr();
            try {
                wmr = Base64.encodeToString(wmr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception e) {
            }
            log.putContent("wmr", wmr);

            log.putContent("device_serial", DeviceIdSource.getDeviceSerial());
            log.putContent("network_operator", DeviceIdSource.getNetworkOperator());
            // These lookups use the context stored by init.
            log.putContent("network_type", NetworkUtils.getNetworkType(context));
            log.putContent("remain_capacity", DeviceIdSource.getRemainCapacity(context));
            log.putContent("total_capacity", DeviceIdSource.getTotalCapacity(context));
            // The builder getters are static and take the builder as their argument, so each call
            // reads that builder's field.
            log.putContent("channel_name", builder.getChannel(builder));
            log.putContent("package_name", context.getPackageName());
            log.putContent("sdk_version", builder.getSdkVersion(builder));
            log.putContent("timestamp", String.valueOf(System.currentTimeMillis()));
            log.putContent("event_id", DeviceIdSource.getReportId());
            // User fields are added only when the builder holds a DeviceIdentity. oaid and sm_id
            // are added even when its user object is null.
            if (builder.getUserInfo(builder) != null) {
                log.putContent("oaid", builder.getUserInfo(builder).getOaid());
                log.putContent("sm_id", builder.getUserInfo(builder).getSmId());

                if (builder.getUserInfo(builder).getUser() != null) {
                    // A failure here keeps the fields already added and skips the rest, without
                    // dropping the event.
                    try {
                        log.putContent("user_id", builder.getUserInfo(builder).getUser().getUserId());
                        log.putContent("gender", builder.getUserInfo(builder).getUser().getGender());
                        log.putContent("create_time", builder.getUserInfo(builder).getUser().getCreateTime());
                        log.putContent("yid", builder.getUserInfo(builder).getUser().getYid());
                        log.putContent("is_travel", builder.getUserInfo(builder).getUser().getIsTravel() + "");
                        log.putContent("age", builder.getUserInfo(builder).getUser().getAge());
                    } catch (Exception e) {

                    }
                }
            }

            // Fixed reporting-library version, kept apart from the caller-supplied sdk_version.
            log.putContent("report_sdk_ver", "1.0.9");

            client.addLog(log, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The usual reporting path. It builds exactly the same fields as reportEventWithPriority but
     * calls the one-argument addLog.
     */
    public void reportEvent(String eventName, Map<String, String> hashMap) {
        if (client == null || TextUtils.isEmpty(eventName)) {
            return;
        }
        try {
            com.aliyun.sls.android.producer.Log log = new com.aliyun.sls.android.producer.Log();
            log.putContent("event_name", eventName);
            if (hashMap != null) {
                for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                    log.putContent(entry.getKey(), entry.getValue() + "");
                }
            }
            log.putContent("report_id", DeviceIdSource.getReportId());

            String madr = DeviceIdSource.getMadr();
            try {
                madr = Base64.encodeToString(madr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception e) {
            }
            log.putContent("madr", madr);

            log.putContent("ii", DeviceIdEncoder.encode());

            String aid = DeviceIdSource.getAid();
            try {
                aid = Base64.encodeToString(aid.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception e) {
            }
            log.putContent("aid", aid);

            log.putContent("device_id", DeviceIdSource.getDeviceId());
            log.putContent("version_name", DeviceIdSource.getVersionName());
            log.putContent("phone_model", DeviceIdSource.getPhoneModel());
            log.putContent("phone_brand", DeviceIdSource.getPhoneBrand());
            log.putContent("phone_manufacturer", DeviceIdSource.getPhoneManufacturer());
            log.putContent("system_version", DeviceIdSource.getSystemVersion());
            log.putContent("cpu_info", DeviceIdSource.getCpuInfo());
            log.putContent("cpu_core_num", DeviceIdSource.getCpuCoreNum());
            log.putContent("total_ram", DeviceIdSource.getTotalRam());
            log.putContent("display_metrics", DeviceIdSource.getDisplayMetrics());
            String wmr = DeviceIdSource.getWmr();
            try {
                wmr = Base64.encodeToString(wmr.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            } catch (Exception e) {
            }
            log.putContent("wmr", wmr);

            log.putContent("device_serial", DeviceIdSource.getDeviceSerial());
            log.putContent("network_operator", DeviceIdSource.getNetworkOperator());
            log.putContent("network_type", NetworkUtils.getNetworkType(context));
            log.putContent("remain_capacity", DeviceIdSource.getRemainCapacity(context));
            log.putContent("total_capacity", DeviceIdSource.getTotalCapacity(context));
            log.putContent("channel_name", builder.getChannel(builder));
            log.putContent("package_name", context.getPackageName());
            log.putContent("sdk_version", builder.getSdkVersion(builder));

            log.putContent("timestamp", String.valueOf(System.currentTimeMillis()));
            log.putContent("event_id", DeviceIdSource.getReportId());
            if (builder.getUserInfo(builder) != null) {
                log.putContent("oaid", builder.getUserInfo(builder).getOaid());
                log.putContent("sm_id", builder.getUserInfo(builder).getSmId());

                if (builder.getUserInfo(builder).getUser() != null) {
                    try {
                        log.putContent("user_id", builder.getUserInfo(builder).getUser().getUserId());
                        log.putContent("gender", builder.getUserInfo(builder).getUser().getGender());
                        log.putContent("create_time", builder.getUserInfo(builder).getUser().getCreateTime());
                        log.putContent("yid", builder.getUserInfo(builder).getUser().getYid());
                        log.putContent("is_travel", builder.getUserInfo(builder).getUser().getIsTravel() + "");
                        log.putContent("age", builder.getUserInfo(builder).getUser().getAge());
                    } catch (Exception e) {

                    }
                }
            }

            log.putContent("report_sdk_ver", "1.0.9");

            // Failures here fall to the catch below, so the caller never sees an exception.
            client.addLog(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static String getTag() {
        return TAG;
    }

    /**
     * Shared engine, created on demand by getInstance or initialize; it has no client until
     * initialize runs init.
     */
    private static AppReportEngine instance;

    /**
     * Returns the shared engine, creating a bare one if needed. Reports through it do nothing
     * until initialize has run.
     */
    public static AppReportEngine getInstance() {
        if (instance == null) {
            instance = new AppReportEngine();
        }
        return instance;
    }

    /**
     * Builds the producer config from the builder's project and log store, then creates the
     * client. If a LogProducerException is thrown, client stays null and later reports return
     * early.
     */
    private void initAliyunSls(Context context) {
        String project = builder.getProject(builder);
        String logStore = builder.getLogStore(builder);
        LogProducerConfig config = null;
        try {
            config = new LogProducerConfig(
                    this.context,
                    "cn-beijing.log.aliyuncs.com",
                    project,
                    logStore,
                    "YOUR_ACCESS_KEY_ID",
                    "YOUR_ACCESS_KEY_SECRET");
            // Packet limits are 1 MiB (1024 * 1024 bytes), 1024 logs and a 3000 ms timeout. The
            // in-memory buffer is capped at 64 MiB (64 * 1024 * 1024).
            config.setPacketLogBytes(1024 * 1024);
            config.setPacketLogCount(1024);
            config.setPacketTimeout(3000);
            config.setMaxBufferLimit(64 * 1024 * 1024);
            // One sender thread with 10-second connect and send timeouts. On shutdown the flusher
            // and the sender each wait 2 seconds.
            config.setSendThreadCount(1);
            config.setConnectTimeoutSec(10);
            config.setSendTimeoutSec(10);
            config.setDestroyFlusherWaitSec(2);
            config.setDestroySenderWaitSec(2);
            config.setCompressType(1);
            config.setNtpTimeOffset(3);
            // 604800 seconds is 7 days (7 × 86400); both drop flags are set to 0.
            config.setMaxLogDelayTime(604800);
            config.setDropDelayLog(0);
            config.setDropUnauthorizedLog(0);

            // The result callback below therefore runs on the sender thread, not the main thread.
            config.setCallbackFromSenderThread(true);

            /**
             * 本地文件缓存配置
             */
            /**
             * 是否启用本地缓存
             * */
            config.setPersistent(1);
            /**
             * 本地缓存文件的路径
             * */
            String absolutePath = context.getFilesDir() + String.format("%slog_data.dat", File.separator);
            // The cache file is the app's files directory, then the path separator, then
            // log_data.dat. The limits below allow 10 files of 1 MiB each, about 10 MiB on disk,
            // and 65536 (64 × 1024) cached logs.
            config.setPersistentFilePath(absolutePath);
            /**
             * 是否每次写操作都刷到文件
             * */
            config.setPersistentForceFlush(0);
            /**
             * 本地缓存的文件数
             * */
            config.setPersistentMaxFileCount(10);
            /**
             * 本地缓存单个文件大小
             * */
            config.setPersistentMaxFileSize(1024 * 1024);
            /**
             * 本地文件缓存日志上限
             * */
            config.setPersistentMaxLogCount(64 * 1024);


            config.setEndpoint("cn-beijing.log.aliyuncs.com");
            config.setProject(project);
            config.setLogstore(logStore);

            // Each send result is only logged at debug level, with its result code, request id,
            // error text, raw byte count and compressed byte count; nothing retries or changes
            // state here.
            client = new LogProducerClient(config, new LogProducerCallback() {
                @Override
                public void onCall(int resultCode, String reqId, String errorMessage, int logBytes, int compressedBytes) {
                    Log.d(TAG, String.format("resultCode: %s, reqId: %s, errorMessage: %s, logBytes：%d, compressBytes: %d",
                            LogProducerResult.fromInt(resultCode), reqId, errorMessage, logBytes, compressedBytes));
                }
            });

        } catch (LogProducerException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "init aliyun SLS successfully");
    }


    /**
     * Settings holder passed to initialize; each setter returns the builder so calls can be
     * chained. The static getters return their field as stored, including null.
     */
    public static class ReportBuilder {
        private String project;
        private String logStore;
        private String channel;

        public static String getSdkVersion(ReportBuilder builder) {
            return builder.sdkVersion;
        }

        public static String getLogStore(ReportBuilder builder) {
            return builder.logStore;
        }

        public static String getProject(ReportBuilder builder) {
            return builder.project;
        }

        public static String getChannel(ReportBuilder builder) {
            return builder.channel;
        }

        public static DeviceIdentity getUserInfo(ReportBuilder builder) {
            return builder.userInfo;
        }

        /**
         * Optional; when null, reports carry no oaid, sm_id or user fields.
         */
        private DeviceIdentity userInfo;
        private String sdkVersion;
        private boolean debug;

        public ReportBuilder() {
        }

        public ReportBuilder setProject(String project) {
            this.project = project;
            return this;
        }

        public ReportBuilder setLogStore(String logStore) {
            this.logStore = logStore;
            return this;
        }

        public ReportBuilder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public ReportBuilder setUserInfo(DeviceIdentity userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public ReportBuilder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public ReportBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }
    }

    /**
     * Creates the shared instance under a class lock if needed, then runs init on every call. A
     * repeated call therefore checks the new builder again and builds a new client.
     */
    public static void initialize(Context context, ReportBuilder cBuilder) {
        if (instance == null) {
            synchronized (AppReportEngine.class) {
                if (instance == null) {
                    instance = new AppReportEngine();
                }
            }
        }
        instance.init(context, cBuilder);
    }
}
