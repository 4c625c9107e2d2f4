/*
 * Declares paired register and unregister calls, each taking a Context.
 */
package com.oplus.log.event.receiver;

import android.content.Context;

public interface ReceiverRegistrar {
    void register(Context context);

    void unregister(Context context);
}
