/*
 * Binder contract for a callback with two synchronous calls: one sends a host string, an int flag
 * and a request id, and the other returns a status string. Stub decodes incoming transactions and
 * dispatches them to the local implementation. Proxy encodes the same arguments and sends them
 * through a remote IBinder. Both sides must agree on the descriptor, the transaction codes and the
 * order of Parcel writes and reads.
 */
package com.torderel.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICloudPrintJobStatusCallback extends IInterface {
  void reportJobStatus(String host, int flag, String requestId) throws RemoteException;

  String getJobStatus() throws RemoteException;

  static abstract class Stub extends Binder implements ICloudPrintJobStatusCallback {
    /**
     * Sent as the interface token by Proxy and checked by enforceInterface in Stub, so both ends
     * must use the same string.
     */
    private static final String DESCRIPTOR = "com.torderel.print.ICloudPrintJobStatusCallback";
    /**
     * Codes must match on both ends; renumbering breaks peers built against the old values.
     */
    static final int TRANSACTION_reportJobStatus = 1;
    static final int TRANSACTION_getJobStatus = 2;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * A null binder gives null. A same-process Stub registered under this descriptor is returned
     * directly without Parcel marshalling, and anything else is wrapped in a Proxy.
     */
    public static ICloudPrintJobStatusCallback asInterface(IBinder binder) {
      ICloudPrintJobStatusCallback icloudPrintJobStatusCallback;
      if (binder == null)
        icloudPrintJobStatusCallback = null;
      else {
        IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (iInterface != null && iInterface instanceof ICloudPrintJobStatusCallback)
          icloudPrintJobStatusCallback = (ICloudPrintJobStatusCallback) iInterface;
        else
          icloudPrintJobStatusCallback = new Proxy(binder);
      }
      return icloudPrintJobStatusCallback;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code == IBinder.INTERFACE_TRANSACTION) {
        reply.writeString(DESCRIPTOR);
        return true;
      }
      switch (code) {
        case TRANSACTION_reportJobStatus:
          data.enforceInterface(DESCRIPTOR);
          // Reads in the exact order Proxy writes: string, int, string.
          String s1 = data.readString();
          int flag = data.readInt();
          String s2 = data.readString();
          reportJobStatus(s1, flag, s2);
          reply.writeNoException();
          return true;
        case TRANSACTION_getJobStatus:
          data.enforceInterface(DESCRIPTOR);
          String result = getJobStatus();
          reply.writeNoException();
          // The no-exception header goes before the result so the Proxy's readException consumes
          // it before readString.
          reply.writeString(result);
          return true;
      }

      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements ICloudPrintJobStatusCallback {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.mRemote;
      }

      @Override
      public void reportJobStatus(String requestHost, int flag, String requestId) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(requestHost);
          data.writeInt(flag);
          data.writeString(requestId);
          // Flag 0 makes this a blocking two-way call; readException then rethrows any exception
          // the remote side wrote.
          this.mRemote.transact(TRANSACTION_reportJobStatus, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public String getJobStatus() throws RemoteException {
        String jobStatus;

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken(DESCRIPTOR);
          this.mRemote.transact(TRANSACTION_getJobStatus, data, reply, 0);
          reply.readException();
          jobStatus = reply.readString();
        } finally {
          reply.recycle();
          data.recycle();
        }

        return jobStatus;
      }
    }
  }
}
