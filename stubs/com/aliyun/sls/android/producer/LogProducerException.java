// Stand-in for the Aliyun Log Service Android producer (the SLS service is not here).
package com.aliyun.sls.android.producer;

public class LogProducerException extends Exception {
    public LogProducerException(String message) {
        super(message);
    }
}
