/*
 * Binder interface to a remote service that lists apps, hands out a binder for a given id, stops
 * one by id, reports a version string and shows notifications. Stub dispatches incoming
 * transactions to the abstract methods, and Proxy builds the matching parcels for a remote binder.
 * asInterface chooses between them. Every call writes the descriptor token first, and Stub checks
 * it before reading arguments.
 */
package com.jalrarix.poscore.cmdbridge;

import android.app.Notification;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface TIWeiposService extends IInterface {
    List<String> listApps() throws RemoteException;
    IBinder getService(String bizUid) throws RemoteException;
    void stopService(String bizUid) throws RemoteException;

    String getVersion() throws RemoteException;

    void showNotification(int type, Notification notification) throws RemoteException;

    public static abstract class Stub extends Binder implements TIWeiposService {
        private static final String DESCRIPTOR = "cn.zenvavan.service.IWeiposService";

        /**
         * Codes shared by Stub and Proxy; their order differs from the method declarations, for
         * example listApps is 5 though it is declared first.
         */
        static final int TRANSACTION_getService = 1;
        static final int TRANSACTION_getVersion = 2;
        static final int TRANSACTION_showNotification = 3;
        static final int TRANSACTION_stopService = 4;
        static final int TRANSACTION_listApps = 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Returns the local Stub in the same process, a Proxy around a remote binder otherwise,
         * and null for a null binder.
         */
        public static TIWeiposService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof TIWeiposService) {
                return (TIWeiposService) iin;
            }

            return new Proxy(obj);
        }

        /**
         * Each case checks the token, reads the arguments, calls the implementation and writes
         * writeNoException before any result, in the order the Proxy reads them.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_getService: {
                    data.enforceInterface(DESCRIPTOR);
                    String item0 = data.readString();
                    IBinder _result = this.getService(item0);
                    reply.writeNoException();
                    // writeStrongBinder carries a null binder through, so a service with nothing
                    // for that id yields null on the Proxy side.
                    reply.writeStrongBinder(_result);
                    return true;
                }

                case TRANSACTION_getVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getVersion();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }

                case TRANSACTION_showNotification: {
                    data.enforceInterface(DESCRIPTOR);
                    int item0 = data.readInt();
                    // A leading int marks presence: 0 means no notification; any other value means
                    // a Notification follows and is rebuilt with its CREATOR. This mirrors the
                    // flag the Proxy writes.
                    Notification notification = (0 != data.readInt() ?
                            Notification.CREATOR.createFromParcel(data) : null);
                    this.showNotification(item0, notification);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_stopService: {
                    data.enforceInterface(DESCRIPTOR);
                    String item0 = data.readString();
                    this.stopService(item0);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_listApps: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = this.listApps();
                    reply.writeNoException();
                    // writeStringList accepts a null list, which the Proxy reads back as null from
                    // createStringArrayList.
                    reply.writeStringList(_result);
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements TIWeiposService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Sends the id and returns the binder from the reply, or null when the service sent
             * none. Exceptions recorded by the Stub surface through readException.
             */
            @Override
            public IBinder getService(String bizUid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                IBinder result = null;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bizUid);

                    remote.transact(Stub.TRANSACTION_getService, data, reply, 0);
                    reply.readException();

                    result = reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * Sends only the token; readString gives null when the service's getVersion returned
             * null.
             */
            @Override
            public String getVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String result = null;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(Stub.TRANSACTION_getVersion, data, reply, 0);
                    reply.readException();

                    result = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * The type int comes first, then a presence flag so the Stub knows whether to parse a
             * Notification. For example, a null notification sends type followed by 0 and nothing
             * more.
             */
            @Override
            public void showNotification(int type, Notification notification)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(type);
                    if (null != notification) {
                        data.writeInt(1);
                        notification.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    remote.transact(Stub.TRANSACTION_showNotification, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Sends the id and returns nothing; only an exception recorded by the Stub reaches the
             * caller.
             */
            @Override
            public void stopService(String bizUid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bizUid);

                    remote.transact(Stub.TRANSACTION_stopService, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Returns a new list built from the reply, or null if the service sent null.
             */
            @Override
            public List<String> listApps() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<String> result = null;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    remote.transact(Stub.TRANSACTION_listApps, data, reply, 0);
                    reply.readException();

                    result = reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
