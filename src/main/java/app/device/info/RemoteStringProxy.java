/*
 * Client-side proxy that asks a remote binder for one string in a single synchronous transaction.
 */
package app.device.info;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class RemoteStringProxy implements IInterface {
    private final IBinder remote;

    public RemoteStringProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    /**
     * Sends transaction code 1 carrying only an interface token and reads the reply as an
     * exception header followed by a string. Any failure, including a remote exception rethrown by
     * readException, is printed and null is returned.
     */
    public String fetchString() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result = null;
        try {
            data.writeInterfaceToken((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            this.remote.transact(1, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both parcels are recycled on every path, since Parcel.obtain takes them from a
            // shared pool.
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
