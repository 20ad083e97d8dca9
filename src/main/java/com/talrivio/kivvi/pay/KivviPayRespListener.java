/*
 * Binder callback contract with one method, onPayResult, through which a payment service reports a
 * result code back to the client that passed this listener to startPayWithListener. The client
 * subclasses Stub and hands it over as a binder. The service side obtains a Proxy from
 * Stub.asInterface and calls onPayResult, which sends the code under transaction code 1.
 */
package com.talrivio.kivvi.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface KivviPayRespListener extends IInterface {

    public static abstract class Stub extends Binder implements KivviPayRespListener {

        private static class Proxy implements KivviPayRespListener {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * A blocking two-way call whose reply carries no value, only the exception marker, so
             * a failure in the client's handler is rethrown in the calling service thread.
             */
            public void onPayResult(int code) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talrivio.kivvi.pay.KivviPayRespListener");
                    _data.writeInt(code);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public IBinder asBinder() {
                return remote;
            }
        }

        /**
         * Resolves like the service interface: null stays null, a same-process listener is used
         * directly, and any other binder becomes a Proxy.
         */
        public static KivviPayRespListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.talrivio.kivvi.pay.KivviPayRespListener");
            if (iin == null || !(iin instanceof KivviPayRespListener)) {
                return new Proxy(obj);
            }
            return (KivviPayRespListener) iin;
        }

        public Stub() {
            attachInterface(this, "com.talrivio.kivvi.pay.KivviPayRespListener");
        }

        /**
         * Code 1 reads the int the Proxy wrote and replies with only the no-exception marker;
         * 1598968902 answers with the descriptor.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.talrivio.kivvi.pay.KivviPayRespListener");
                    onPayResult(data.readInt());
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    reply.writeString("com.talrivio.kivvi.pay.KivviPayRespListener");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onPayResult(int code) throws RemoteException;
}
