/*
 * Binder contract for a one-method callback taking a status code and a message. Stub unpacks a
 * transaction into onJobStatusChanged on the local object. Proxy packs both values into a Parcel
 * and sends them through the remote IBinder, waiting for the reply.
 */
package com.torderel.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPrintJobStatusCallback extends IInterface {
  void onJobStatusChanged(int statusCode, String msg) throws RemoteException;

  static abstract class Stub extends Binder implements IPrintJobStatusCallback {
    private static final String DESCRIPTOR = "com.torderel.print.IPrintJobStatusCallback";
    static final int TRANSACTION_onJobStatusChanged = 1;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Returns null for a null binder and the local object when the binder lives in this process
     * under the same descriptor; otherwise it returns a new Proxy.
     */
    public static IPrintJobStatusCallback asInterface(IBinder binder) {
      IPrintJobStatusCallback iPrintJobStatusCallback;
      if (binder == null)
        iPrintJobStatusCallback = null;
      else {
        IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (iInterface != null && iInterface instanceof IPrintJobStatusCallback)
          iPrintJobStatusCallback = (IPrintJobStatusCallback) iInterface;
        else
          iPrintJobStatusCallback = new Proxy(binder);
      }

      return iPrintJobStatusCallback;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      // INTERFACE_TRANSACTION is answered with the descriptor so callers can query which interface
      // the binder implements.
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(DESCRIPTOR);
        return true;
      }

      switch (code) {
        case TRANSACTION_onJobStatusChanged:
          data.enforceInterface(DESCRIPTOR);
          // Int then string, mirroring the write order in Proxy; swapping either side corrupts
          // both values.
          int statusCode = data.readInt();
          String msg = data.readString();
          onJobStatusChanged(statusCode, msg);
          reply.writeNoException();
          return true;
      }

      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IPrintJobStatusCallback {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }

      @Override
      public void onJobStatusChanged(int statusCode, String msg) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeInt(statusCode);
          data.writeString(msg);
          this.mRemote.transact(TRANSACTION_onJobStatusChanged, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
