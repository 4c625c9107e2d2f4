// Stand-in for the Aliyun Log Service Android producer (the SLS service is not here): nothing is sent; each log
// added is kept, one JSON line per log (with project, logstore, priority and access key id), in the config's
// persistent file, where a run can read it. Logs added before the config has an access key wait for one.
package com.aliyun.sls.android.producer;

import org.json.JSONObject;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LogProducerClient {
    private final LogProducerConfig config;
    private final List<JSONObject> waiting = new ArrayList<>();

    public LogProducerClient(LogProducerConfig config, LogProducerCallback callback) throws LogProducerException {
        if (config.persistent && config.persistentFilePath == null) {
            throw new LogProducerException("persistent without a file");
        }
        this.config = config;
    }

    public LogProducerResult addLog(Log log) {
        return addLog(log, 0);
    }

    public synchronized LogProducerResult addLog(Log log, int flush) {
        if (log == null) {
            return LogProducerResult.LOG_PRODUCER_INVALID;
        }
        if (!config.persistent) {
            return LogProducerResult.LOG_PRODUCER_OK;
        }
        try {
            JSONObject line = new JSONObject().put("project", config.project).put("logstore", config.logstore)
                    .put("flush", flush);
            for (Map.Entry<String, String> e : log.getContent().entrySet()) {
                line.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
            }
            waiting.add(line);
            if (config.accessKeyId == null || config.accessKeyId.isEmpty()) {
                return LogProducerResult.LOG_PRODUCER_OK;
            }
            try (OutputStream out = new FileOutputStream(config.persistentFilePath, true)) {
                for (JSONObject next : waiting) {
                    out.write((next.put("access_key_id", config.accessKeyId) + "\n").getBytes(StandardCharsets.UTF_8));
                }
            }
            waiting.clear();
            return LogProducerResult.LOG_PRODUCER_OK;
        } catch (Exception e) {
            return LogProducerResult.LOG_PRODUCER_WRITE_ERROR;
        }
    }
}
