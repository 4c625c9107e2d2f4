// Stand-in for the Aliyun Log Service Android producer (the SLS service is not here): keeps where the logs go
// (endpoint, project, log store), the access key id they are signed with and the local cache file; the sending
// settings are taken and not used, since nothing is sent.
package com.aliyun.sls.android.producer;

import android.content.Context;

public class LogProducerConfig {
    String endpoint;
    String project;
    String logstore;
    boolean persistent;
    String persistentFilePath;
    String accessKeyId;

    public LogProducerConfig(Context context, String endpoint, String project, String logstore, String accessKeyId,
                             String accessKeySecret) throws LogProducerException {
        if (project == null || logstore == null) {
            throw new LogProducerException("project and logstore are needed");
        }
        this.endpoint = endpoint;
        this.project = project;
        this.logstore = logstore;
        this.accessKeyId = accessKeyId;
    }

    public void resetSecurityToken(String accessKeyId, String accessKeySecret, String securityToken) {
        this.accessKeyId = accessKeyId;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setLogstore(String logstore) {
        this.logstore = logstore;
    }

    public void setPersistent(int on) {
        this.persistent = on != 0;
    }

    public void setPersistentFilePath(String path) {
        this.persistentFilePath = path;
    }

    public void setPacketLogBytes(int v) {
    }

    public void setPacketLogCount(int v) {
    }

    public void setPacketTimeout(int v) {
    }

    public void setMaxBufferLimit(int v) {
    }

    public void setSendThreadCount(int v) {
    }

    public void setConnectTimeoutSec(int v) {
    }

    public void setSendTimeoutSec(int v) {
    }

    public void setDestroyFlusherWaitSec(int v) {
    }

    public void setDestroySenderWaitSec(int v) {
    }

    public void setCompressType(int v) {
    }

    public void setNtpTimeOffset(int v) {
    }

    public void setMaxLogDelayTime(int v) {
    }

    public void setDropDelayLog(int v) {
    }

    public void setDropUnauthorizedLog(int v) {
    }

    public void setCallbackFromSenderThread(boolean v) {
    }

    public void setPersistentForceFlush(int v) {
    }

    public void setPersistentMaxFileCount(int v) {
    }

    public void setPersistentMaxFileSize(int v) {
    }

    public void setPersistentMaxLogCount(int v) {
    }
}
