/*
 * Binder interface for delivering install results as a message string and an int code. Stub is the
 * receiving side: it answers the descriptor query and unpacks transaction 1 into onInstallResult.
 * Proxy is the sending side: it writes the interface token, the message and the code in the order
 * Stub reads them. asInterface chooses between the two.
 */
package com.jalrarix.poscore.cmdbridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 安装回调接口
 */
public interface TIInstallCallback extends IInterface {

    void onInstallResult(String msg, int code) throws RemoteException;


    public static abstract class Stub extends Binder implements TIInstallCallback {
        private static final String DESCRIPTOR = "cn.zenvavan.service.installer.IInstallCallback";

        static final int TRANSACTION_onInstallResult = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local Stub object when the binder lives in this process, so calls skip
         * parcelling; otherwise it wraps the remote binder in a Proxy. A null binder yields null.
         */
        public static TIInstallCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof TIInstallCallback) {
                return (TIInstallCallback) iin;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Answers the standard descriptor query, then handles code 1. Unknown codes fall through
         * to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_onInstallResult: {
                    // enforceInterface checks the token the Proxy wrote first, so a parcel meant
                    // for another interface is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String item0 = data.readString();
                    int item1 = data.readInt();
                    this.onInstallResult(item0, item1);
                    reply.writeNoException();
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements TIInstallCallback {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The call is synchronous (flags 0) and blocks until the receiver returns.
             * readException rethrows an exception the receiving side recorded; on success the Stub
             * records none.
             */
            @Override
            public void onInstallResult(String msg, int code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(msg);
                    data.writeInt(code);

                    remote.transact(Stub.TRANSACTION_onInstallResult,  data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
