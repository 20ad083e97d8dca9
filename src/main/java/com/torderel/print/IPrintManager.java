/*
 * Binder contract for a print service: callers register and unregister status callbacks and read
 * an int from getServiceVersion. Print jobs are submitted either with a job-status callback, which
 * returns a response object, or with a cloud callback and a URL list, which returns nothing. Stub
 * maps transaction codes 1 to 5 onto the local methods, and Proxy serializes each call into a
 * Parcel, sends it through the remote IBinder and reads the reply. Optional parcelables travel as
 * an int presence flag (1 or 0) followed by the object. Callbacks travel as binders that
 * asInterface turns back into typed objects.
 */
package com.torderel.print;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.torderel.print.model.PrintJobInfo;
import com.torderel.print.model.PrintJobStatusResponse;

import java.util.List;

public interface IPrintManager extends IInterface {

  void unregisterCallback(IPrintStatusCallback callback) throws RemoteException;

  void registerCallback(IPrintStatusCallback callback) throws RemoteException;

  int getServiceVersion() throws RemoteException;

  void submitCloudPrintJob(String merchant, PrintJobInfo printJobInfo, ICloudPrintJobStatusCallback callback, List<String> urls) throws RemoteException;

  PrintJobStatusResponse submitPrintJob(String merchant, PrintJobInfo printJobInfo, IPrintJobStatusCallback callback) throws RemoteException;

  static abstract class Stub extends Binder implements IPrintManager {

    /**
     * Written as the interface token by every Proxy call and enforced by every Stub case before
     * any argument is read.
     */
    private static final String DESCRIPTOR = "com.torderel.print.IPrintManager";
    /**
     * Codes are assigned 1 to 5 and must match between client and service builds.
     */
    static final int TRANSACTION_unregisterCallback = 5;
    static final int TRANSACTION_registerCallback = 4;
    static final int TRANSACTION_getServiceVersion = 3;
    static final int TRANSACTION_submitCloudPrintJob = 2;
    static final int TRANSACTION_submitPrintJob = 1;

    public Stub() {
      attachInterface(this, DESCRIPTOR);
    }

    /**
     * Null in, null out. A local IPrintManager registered under this descriptor is used directly;
     * otherwise a Proxy wraps the binder.
     */
    public static IPrintManager asInterface(IBinder binder) {
      if (binder == null)
        return null;
      IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
      if (iInterface != null && iInterface instanceof IPrintManager)
        return (IPrintManager) iInterface;
      return new Proxy(binder);
    }

    @Override
    public IBinder asBinder() {
      // Stub is itself the Binder, so it hands back this; Proxy instead returns the remote binder
      // it wraps.
      return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      if (code == INTERFACE_TRANSACTION) {
        reply.writeString(DESCRIPTOR);
        return true;
      }

      switch (code) {
        case TRANSACTION_unregisterCallback:
          data.enforceInterface(DESCRIPTOR);
          // Each transaction builds a new Proxy for a remote callback, so register and unregister
          // deliver different objects wrapping the same IBinder. A null binder arrives as null.
          IPrintStatusCallback printStatusCallback = IPrintStatusCallback.Stub.asInterface(data.readStrongBinder());
          unregisterCallback(printStatusCallback);
          reply.writeNoException();
          return true;
        case TRANSACTION_registerCallback:
          data.enforceInterface(DESCRIPTOR);
          IPrintStatusCallback printStatusCallback1 = IPrintStatusCallback.Stub.asInterface(data.readStrongBinder());
          registerCallback(printStatusCallback1);
          reply.writeNoException();
          return true;
        case TRANSACTION_getServiceVersion:
          data.enforceInterface(DESCRIPTOR);
          int serviceVersion = getServiceVersion();
          reply.writeNoException();
          reply.writeInt(serviceVersion);
          return true;
        case TRANSACTION_submitCloudPrintJob:
          data.enforceInterface(DESCRIPTOR);
          String s = data.readString();
          PrintJobInfo printJobInfo;
          // Presence flag 0 means the client passed null, so no PrintJobInfo bytes follow and none
          // are read.
          if (data.readInt() != 0)
            printJobInfo = PrintJobInfo.CREATOR.createFromParcel(data);
          else
            printJobInfo = null;
          ICloudPrintJobStatusCallback icloudPrintJobStatusCallback = ICloudPrintJobStatusCallback.Stub
              .asInterface(data.readStrongBinder());
          // Read after the callback binder, matching Proxy's write order; a list written as null
          // comes back as null.
          List<String> strs = data.createStringArrayList();
          submitCloudPrintJob(s, printJobInfo, icloudPrintJobStatusCallback, strs);
          reply.writeNoException();
          return true;
        case TRANSACTION_submitPrintJob:
          data.enforceInterface(DESCRIPTOR);
          String s1 = data.readString();
          PrintJobInfo printJobInfo1;
          if (data.readInt() != 0)
            printJobInfo1 = PrintJobInfo.CREATOR.createFromParcel(data);
          else
            printJobInfo1 = null;
          IPrintJobStatusCallback iPrintJobStatusCallback = IPrintJobStatusCallback.Stub.asInterface(data.readStrongBinder());
          PrintJobStatusResponse printJobResult = submitPrintJob(s1, printJobInfo1, iPrintJobStatusCallback);
          reply.writeNoException();
          // Result flag 1 is followed by the response written with PARCELABLE_WRITE_RETURN_VALUE;
          // flag 0 tells the Proxy to return null.
          if (printJobResult != null) {
            reply.writeInt(1);
            printJobResult.writeToParcel(reply, 1);
          } else
            reply.writeInt(0);

          return true;
      }
      // Unknown codes go to Binder's default handling.
      return super.onTransact(code, data, reply, flags);
    }

    private static class Proxy implements IPrintManager {
      private IBinder remote;

      Proxy(IBinder remote) {
        this.remote = remote;
      }

      @Override
      public IBinder asBinder() {
        return this.remote;
      }

      @Override
      public void unregisterCallback(IPrintStatusCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken(DESCRIPTOR);
          // A null callback is sent as a null binder, which the service side turns back into null.
          IBinder binder = null;
          if (callback != null)
            binder = callback.asBinder();
          data.writeStrongBinder(binder);

          remote.transact(TRANSACTION_unregisterCallback, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void registerCallback(IPrintStatusCallback callback) throws RemoteException {
        Parcel data =Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken(DESCRIPTOR);
          IBinder binder = null;
          if (callback != null)
            binder = callback.asBinder();
          data.writeStrongBinder(binder);

          remote.transact(TRANSACTION_registerCallback, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public int getServiceVersion() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken(DESCRIPTOR);
          remote.transact(TRANSACTION_getServiceVersion, data, reply, 0);
          reply.readException();
          // The value is read inside try, and finally still recycles both Parcels after the return
          // expression is evaluated.
          int result = reply.readInt();

          return result;
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public void submitCloudPrintJob(String requestId, PrintJobInfo printJobInfo, ICloudPrintJobStatusCallback callback, List<String> urls) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(requestId);
          if (printJobInfo != null) {
            data.writeInt(1);
            printJobInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }

          IBinder binder = null;

          if (callback != null)
            binder = callback.asBinder();
          data.writeStrongBinder(binder);
          // URLs go last, after the callback binder, and the Stub reads them in that position.
          data.writeStringList(urls);

          remote.transact(TRANSACTION_submitCloudPrintJob, data, reply, 0);
          reply.readException();
        } finally {
          reply.recycle();
          data.recycle();
        }
      }

      @Override
      public PrintJobStatusResponse submitPrintJob(String requestId, PrintJobInfo printJobInfo, IPrintJobStatusCallback callback) throws RemoteException {
        // printJobInfo可以为null
        PrintJobStatusResponse printJobResult = null;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
          data.writeInterfaceToken(DESCRIPTOR);
          data.writeString(requestId);
          if (printJobInfo != null) {
            data.writeInt(1);
            printJobInfo.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }

          IBinder binder = null;
          if (callback != null)
            binder = callback.asBinder();
          data.writeStrongBinder(binder);

          // Blocks until the service's submitPrintJob returns, since flag 0 requests a reply.
          remote.transact(TRANSACTION_submitPrintJob, data, reply, 0);
          reply.readException();
          // The reply holds the exception header, a presence int, then the response;
          // printJobResult stays null when the flag is 0.
          if (reply.readInt() != 0) {
            printJobResult = PrintJobStatusResponse.CREATOR.createFromParcel(reply);
          }
        } finally {
          reply.recycle();
          data.recycle();
        }

        return printJobResult;
      }
    }
  }
}
