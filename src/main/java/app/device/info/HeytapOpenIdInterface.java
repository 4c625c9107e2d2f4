/*
 * Binder client for a remote service that returns an open identifier for three string arguments.
 * asInterface returns the same-process implementation when the binder exposes the matching
 * descriptor and otherwise wraps the binder in a proxy; a null binder gives null. The proxy writes
 * the descriptor, then appId, autoToken and key, makes one transaction and reads back a string.
 */
package app.device.info;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HeytapOpenIdInterface extends IInterface {

    String getOpenId(String appId, String autoToken, String key) throws RemoteException;

    abstract class HeytapOpenIdStub extends Binder implements HeytapOpenIdInterface {


        public static HeytapOpenIdInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof HeytapOpenIdInterface)) {
                return new HeytapOpenIdProxy(binder);
            }
            return (HeytapOpenIdInterface) queryLocalInterface;
        }


        private static class HeytapOpenIdProxy implements HeytapOpenIdInterface {
            private IBinder remote;

            HeytapOpenIdProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }


            @Override // com.heytap.openid.IOpenID
            public String getOpenId(String appId, String autoToken, String key) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.heytap.openid.IOpenID");
                    // The remote side reads these strings in the same order, so reordering these
                    // writes would swap the arguments it sees.
                    obtain.writeString(appId);
                    obtain.writeString(autoToken);
                    obtain.writeString(key);
                    this.remote.transact(1, obtain, obtain2, 0);
                    // A remote exception is rethrown here before the reply is read; the finally
                    // block recycles both parcels either way.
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
