/*
 * Logs network state on connectivity changes. register subscribes to connectivity-change
 * broadcasts. Each broadcast starts a thread that reads the current network info and appends it to
 * the sink as a type 4 "Network_Info" record with no thread name.
 */
package com.oplus.log.event.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.oplus.log.core.LogSink;
import com.oplus.log.event.LogRecord;
import com.oplus.log.network.NetworkUtil;

public final class NetworkReceiver extends BroadcastReceiver {
    private LogSink listener;

    class NetworkInfoTask implements Runnable {
        NetworkInfoTask() {
        }

        public final void run() {
            if (NetworkReceiver.this.listener != null) {
                LogRecord logRecord = new LogRecord("Network_Info", NetworkUtil.getNetworkInfo(), (byte) 4, null, null);
                NetworkReceiver.this.listener.append(logRecord);
            }
        }
    }

    public NetworkReceiver(LogSink listener) {
        this.listener = listener;
    }

    public final void onReceive(Context context, Intent intent) {
        // Starts one new thread per broadcast, so the lookup stays off the thread that delivers
        // the broadcast.
        new Thread(new NetworkInfoTask()).start();
    }

    public final void register(Context context) {
        // Any failure to register is swallowed, leaving the receiver unregistered without any
        // signal.
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(this, intentFilter);
        } catch (Throwable th) {
        }
    }
}
