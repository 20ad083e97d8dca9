/*
 * Binder contract for a callback carrying one int flag. Stub unpacks the int and calls
 * onPrintStatusChanged on the local object. Proxy writes the interface token and the int, then
 * waits for the service reply.
 */
package com.torderel.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPrintStatusCallback extends IInterface {
  void onPrintStatusChanged(int flag) throws RemoteException;

  static abstract class Stub extends Binder implements IPrintStatusCallback {
    private static final String DESCRIPTOR = "com.torderel.print.IPrintStatusCallback";
    static final int TRANSACTION_onPrintStatusChanged = 1;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder yields null. An in-process implementation under this descriptor is returned as
     * is, and any other binder is wrapped in a new Proxy.
     */
    public static IPrintStatusCallback asInterface(IBinder binder) {
      IPrintStatusCallback iPrintStatusCallback;
      if (binder == null)
        iPrintStatusCallback = null;
      else {
        IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (iInterface != null && iInterface instanceof IPrintStatusCallback)
          iPrintStatusCallback = (IPrintStatusCallback) iInterface;
        else
          iPrintStatusCallback = new Proxy(binder);
      }

      return iPrintStatusCallback;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      switch (code) {
        case TRANSACTION_onPrintStatusChanged:
          // enforceInterface rejects transactions whose token does not match this descriptor
          // before the flag is read.
          data.enforceInterface(DESCRIPTOR);
          int flag = data.readInt();
          onPrintStatusChanged(flag);
          // Writing the no-exception header lets Proxy's readException return normally.
          reply.writeNoException();
          return true;
      }

      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IPrintStatusCallback {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }

      @Override
      public void onPrintStatusChanged(int flag) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(flag);
          this.mRemote.transact(TRANSACTION_onPrintStatusChanged, data, reply, 0);
          // Rethrows an exception the remote implementation reported in the reply.
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
