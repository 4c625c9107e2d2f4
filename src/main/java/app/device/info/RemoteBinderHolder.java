/*
 * Minimal IInterface wrapper that exposes a caller-supplied IBinder, held in a public mutable
 * field, through asBinder.
 */
package app.device.info;

import android.os.IBinder;
import android.os.IInterface;

public class RemoteBinderHolder implements IInterface {
    public IBinder remote;

    public RemoteBinderHolder(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
