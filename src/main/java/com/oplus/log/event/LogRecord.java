/*
 * Holds one log event: a name, a payload of any type, a byte type code, the source thread's name
 * (may be null) and optional string extras.
 */
package com.oplus.log.event;

import java.util.HashMap;

public final class LogRecord {
    private Boolean flag;
    private com.oplus.log.data.data.RecordData recordData;
    public HashMap<String, String> extras;
    public String name;
    public String threadName;
    public long timestamp;
    public byte type;
    public Object value;

    public LogRecord(String name, Object value, byte type, String thread, HashMap<String, String> extras) {
        this.flag = null;
        this.value = value;
        this.name = name;
        this.type = type;
        // The time is taken when the record is built, not when it is written.
        this.timestamp = System.currentTimeMillis();
        this.threadName = thread;
        this.extras = extras;
        this.recordData = null;
    }
}
