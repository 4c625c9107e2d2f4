// Stand-in for the OPPO log SDK (not served by any registry): keeps the records it is given and writes them to the Android log.
package com.oplus.log.core;

import android.util.Log;

import com.oplus.log.event.LogRecord;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogSink {
    public final List<LogRecord> records = new CopyOnWriteArrayList<>();

    public void append(LogRecord record) {
        records.add(record);
        Log.i("LogSink", record.name + ": " + record.value);
    }

    public void appendCrash(LogRecord record) {
        records.add(record);
        Log.e("LogSink", record.name + ": " + record.value);
    }
}
