/*
 * Binder client for a remote service that returns a device identifier string. asInterface hands
 * back the local implementation when the binder lives in this process and exposes the matching
 * descriptor, otherwise a proxy that marshals getDid through transact. Callers bind to the service
 * first and pass its IBinder in; a null binder gives null.
 */
package app.device.info;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AsusDidInterface extends IInterface {


    String getDid() throws RemoteException;

    abstract class AsusDidStub extends Binder implements AsusDidInterface {


        public static AsusDidInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            if (queryLocalInterface != null && queryLocalInterface instanceof AsusDidInterface) {
                return (AsusDidInterface) queryLocalInterface;
            }
            return new AsusDidProxy(binder);
        }


        private static class AsusDidProxy implements AsusDidInterface {
            private IBinder remote;

            AsusDidProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String getDid() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
                    // Descriptor and transaction code must match those of the remote service or
                    // the call reaches the wrong method; readException rethrows a remote failure
                    // before the reply string is read.
                    this.remote.transact(3, obtain, obtain2, 0);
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
