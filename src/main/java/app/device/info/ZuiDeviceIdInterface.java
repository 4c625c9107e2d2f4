/*
 * Binder client for a remote service that returns a device identifier string. asInterface gives
 * back the same-process implementation when the binder exposes the matching descriptor, otherwise
 * a proxy that sends getDeviceId as one transaction with no arguments; a null binder gives null.
 */
package app.device.info;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ZuiDeviceIdInterface extends IInterface {

    String getDeviceId() throws RemoteException;

    abstract class ZuiDeviceIdStub extends Binder implements ZuiDeviceIdInterface {

        public static ZuiDeviceIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");
            if (queryLocalInterface != null && queryLocalInterface instanceof ZuiDeviceIdInterface) {
                return (ZuiDeviceIdInterface) queryLocalInterface;
            }
            return new ZuiDeviceIdProxy(binder);
        }

        private static class ZuiDeviceIdProxy implements ZuiDeviceIdInterface {
            private IBinder remote;

            ZuiDeviceIdProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getDeviceId() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // The descriptor token and transaction code must match the remote service;
                    // readException rethrows a remote failure before the string is read, and both
                    // parcels are recycled in finally even then.
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
