/*
 * Defines a Binder interface with five calls, a server-side stub that dispatches incoming
 * transactions to them, and a client-side proxy that packs each call into a Parcel. A client
 * passes an IBinder to asInterface, which returns the in-process object when one is registered and
 * otherwise wraps the binder in a proxy. Proxy and stub agree on transaction codes 1 to 5 and on
 * writing the interface token first, then arguments. Each reply carries an exception header
 * followed by the result. Descriptor strings are held encoded and rebuilt by decode at each use.
 */
package remote.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
  public boolean isReady() throws RemoteException;

  public String getPage(String path) throws RemoteException;

  public String getTitle() throws RemoteException;

  public String getTitle(String path) throws RemoteException;

  public String getVersion() throws RemoteException;

  public static abstract class RemoteServiceStub extends Binder implements RemoteService {

    private static final String DESCRIPTOR = decode("027a743539797c606b707b3c3b676172636d6b2a115b61565073766a737a61", 27);

    /**
     * Returns the proxy's static fallback, which stays null unless some code assigns sDefaultImpl;
     * proxy calls use it only when transact reports failure.
     */
    public static RemoteService getDefaultImpl() {
      return RemoteService.RemoteServiceStub.RemoteServiceProxy.sDefaultImpl;
    }

    // Decodes a hex string whose bytes are chained with XOR.
    private static String decode(String hex, int key) {
      try {
        int length = hex.length() / 2;
        char[] chars = hex.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
          int pos = i * 2;
          // Each pair of lowercase hex digits forms one byte, e.g. "4f" gives 4 << 4 | 15 = 0x4f.
          // An odd trailing digit is ignored. A character outside lowercase hex makes indexOf
          // return -1, which corrupts the byte rather than throwing.
          int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
          bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
        }
        // The mask comes from the key, while the first byte is only XORed with a fixed constant.
        // Each later byte is XORed with the already decoded byte before it and with the mask, so
        // bytes must be decoded in order from the start.
        byte mask = (byte) (key ^ 0x6d);
        // With empty input the array has no index 0, so this throws and the catch returns an empty
        // string.
        bytes[0] ^= 0x61;
        byte previous = bytes[0];
        for (int i = 1; i < bytes.length; i++) {
          bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
          previous = bytes[i];
        }
        return new String(bytes, "UTF-8");
      } catch (Exception e) {
        e.printStackTrace();
        return "";
      }
    }

    /**
     * A null binder gives null. queryLocalInterface yields an object only for a local binder
     * registered under that descriptor, so same-process callers skip marshalling. Any other binder
     * is wrapped in a new proxy on each call.
     */
    public static RemoteService asInterface(IBinder binder) {
      if (binder == null) {
        return null;
      }
      android.os.IInterface iin = binder.queryLocalInterface(decode("022e20616d2d28343f242f686f33352637393f7e450f35020427223e272e35",
          79));
      if (iin != null && iin instanceof RemoteService) {
        return ((RemoteService) iin);
      }
      return new RemoteService.RemoteServiceStub.RemoteServiceProxy(binder);
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
      // Rebuilt on every transaction; enforceInterface checks the token each proxy wrote first
      // against it and throws when they differ.
      String descriptor = decode("026668292565607c776c6720277b7d6e7f7177360d477d4a4c6f6a766f667d", 7);
      boolean handled = true;
      // This one code is answered with the descriptor alone, with no token check.
      if (code != 1598968902) {
        // Codes 1 to 5 match the proxy's transact calls. Each case reads arguments in the order
        // the proxy wrote them, then writes a no-exception header before the result, because the
        // proxy's readException consumes that header first.
        switch (code) {
          case 1:
            data.enforceInterface(descriptor);
            boolean ret1 = this.isReady();
            reply.writeNoException();
            // The boolean travels as 1 or 0; the proxy treats any non-zero int as true.
            reply.writeInt(ret1 ? 1 : 0);
            return handled;
          case 2:
            data.enforceInterface(descriptor);
            String ret2 = this.getPage(data.readString());
            reply.writeNoException();
            reply.writeString(ret2);
            return handled;
          case 3:
            data.enforceInterface(descriptor);
            String page = this.getTitle();
            reply.writeNoException();
            reply.writeString(page);
            return handled;
          case 4:
            data.enforceInterface(descriptor);
            String version = this.getVersion();
            reply.writeNoException();
            reply.writeString(version);
            return handled;
          case 5:
            data.enforceInterface(descriptor);
            String title = this.getTitle(data.readString());
            reply.writeNoException();
            reply.writeString(title);
            return handled;
        }
      } else {
        reply.writeString(descriptor);
        return handled;
      }

      // Codes that match no case go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class RemoteServiceProxy implements RemoteService {
      public static RemoteService sDefaultImpl;
      private IBinder mRemote;

      RemoteServiceProxy(IBinder remote) {
        this.mRemote = remote;
      }

      // Decodes a hex string whose bytes are chained with XOR.
      private static String decode(String hex, int key) {
        try {
          int length = hex.length() / 2;
          char[] chars = hex.toCharArray();
          byte[] bytes = new byte[length];
          for (int i = 0; i < length; i++) {
            int pos = i * 2;
            int high = "0123456789abcdef".indexOf(chars[pos]) << 4;
            bytes[i] = (byte) ("0123456789abcdef".indexOf(chars[pos + 1]) | high);
          }
          // Same scheme as the stub's decode but with different constants for the mask and the
          // first byte, so a literal encoded for one does not decode the same way with the other.
          byte mask = (byte) (key ^ 0x52);
          bytes[0] ^= 0x7b;
          byte previous = bytes[0];
          for (int i = 1; i < bytes.length; i++) {
            bytes[i] = (byte) (previous ^ bytes[i] ^ mask);
            previous = bytes[i];
          }
          return new String(bytes, "UTF-8");
        } catch (Exception e) {
          e.printStackTrace();
          return "";
        }
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getTitle() throws RemoteException {
        android.os.Parcel data = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(decode("184c42030f4f4a565d464d0a0d515744555b5d1c276d57606645405c454c57", 18));
          // transact returns false when the call was not delivered. Only then, and only if a
          // default implementation is set, is the call redirected. Otherwise readException
          // rethrows any exception the remote side reported before the result is read.
          if (!this.mRemote.transact(3, data, reply, 0) &&
              RemoteService.RemoteServiceStub.getDefaultImpl() != null) {
            return RemoteService.RemoteServiceStub.getDefaultImpl().getTitle();
          }

          reply.readException();
          return reply.readString();
        } finally {
          // Both parcels go back to the pool on every path, including when an exception
          // propagates.
          reply.recycle();
          data.recycle();
        }
      }

      public String getTitle(String path) throws RemoteException {
        android.os.Parcel data = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(decode("185759181454514d465d5611164a4c5f4e4046073c764c7b7d5e5b475e574c", 9));
          // The path follows the token, matching the order in which the stub's case 5 reads it.
          data.writeString(path);
          if (!this.mRemote.transact(5, data, reply, 0) &&
              RemoteService.RemoteServiceStub.getDefaultImpl() != null) {
            return RemoteService.RemoteServiceStub.getDefaultImpl().getTitle(path);
          }

          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public String getPage(String path) throws RemoteException {
        android.os.Parcel data = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(decode("180d03424e0e0b171c070c4b4c101605141a1c5d662c16212704011d040d16", 83));
          data.writeString(path);
          // Code 2 must stay paired with the stub's getPage case; swapping codes would silently
          // call the wrong method.
          if (!this.mRemote.transact(2, data, reply, 0) &&
              RemoteService.RemoteServiceStub.getDefaultImpl() != null) {
            return RemoteService.RemoteServiceStub.getDefaultImpl().getPage(path);
          }

          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public String getVersion() throws RemoteException {
        android.os.Parcel data = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(decode("185856171b5b5e424952591e19454350414f49083379437472515448515843", 6));
          if (!this.mRemote.transact(4, data, reply, 0) &&
              RemoteService.RemoteServiceStub.getDefaultImpl() != null) {
            return RemoteService.RemoteServiceStub.getDefaultImpl().getVersion();
          }

          reply.readException();
          return reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean isReady() throws RemoteException {
        android.os.Parcel data = Parcel.obtain();
        android.os.Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(decode("181719585414110d061d1651560a0c1f0e0006477c360c3b3d1e1b071e170c", 73));
          if (!this.mRemote.transact(1, data, reply, 0) &&
              RemoteService.RemoteServiceStub.getDefaultImpl() != null) {
            return RemoteService.RemoteServiceStub.getDefaultImpl().isReady();
          }

          reply.readException();
          return reply.readInt() != 0;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
