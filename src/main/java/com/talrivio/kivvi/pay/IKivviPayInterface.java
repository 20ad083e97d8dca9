/*
 * Defines a Binder IPC contract for a payment service with six calls. It pairs the contract with a
 * client-side Proxy and a server-side Stub. The Proxy packs each call into a Parcel, and the Stub
 * unpacks it and dispatches it to an implementation. A caller gets an instance from
 * Stub.asInterface, which returns the local object when it is in the same process and otherwise
 * wraps the remote IBinder in a Proxy. Each Proxy method writes the interface token and its
 * arguments, calls transact with a fixed code, rethrows any remote exception, then reads the
 * result. Stub.onTransact must read arguments in the same order and under the same codes the Proxy
 * writes, so both sides have to change together.
 */
package com.talrivio.kivvi.pay;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IKivviPayInterface extends IInterface {

    /**
     * Server base class: a service extends Stub, implements the six methods and publishes itself
     * as an IBinder, and the constructor registers it under the descriptor so asInterface can find
     * it in-process.
     */
    public static abstract class Stub extends Binder implements IKivviPayInterface {

        private static class Proxy implements IKivviPayInterface {
            private IBinder remote;

            Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            /**
             * Sends code 6 with only the channel; readException runs before readInt, so a failure
             * reported by the service is rethrown here before any result is read.
             */
            public int queryStatus(int channel) throws RemoteException {
                // Both parcels come from the pool and are returned by recycle in the finally
                // block, so they are released even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token lets enforceInterface in Stub.onTransact reject a parcel meant for
                    // another interface, so it must equal the descriptor passed to
                    // attachInterface.
                    _data.writeInterfaceToken("com.talrivio.kivvi.pay.IKivviPayInterface");
                    _data.writeInt(channel);
                    // Flags 0 makes this a blocking two-way call, so the reply parcel is filled
                    // before transact returns.
                    remote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 1; orderNo and amount travel as strings in that order, and either may be null
             * because writeString accepts null.
             */
            public int startPay(int channel, String orderNo, String amount) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talrivio.kivvi.pay.IKivviPayInterface");
                    _data.writeInt(channel);
                    _data.writeString(orderNo);
                    _data.writeString(amount);
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 5; the callback crosses as a binder so the service can later call onPayResult
             * back in this process, and a null callback is sent as a null binder, which
             * KivviPayRespListener.Stub.asInterface turns back into null on the service side.
             */
            public int startPayWithListener(int channel, String orderNo, String amount, KivviPayRespListener callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talrivio.kivvi.pay.IKivviPayInterface");
                    _data.writeInt(channel);
                    _data.writeString(orderNo);
                    _data.writeString(amount);
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 2; returns the string the service writes, which may be null.
             */
            public String queryResult(int channel, String orderNo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talrivio.kivvi.pay.IKivviPayInterface");
                    _data.writeInt(channel);
                    _data.writeString(orderNo);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Code 3; the map is flattened with writeMap, so its values must be types Parcel can
             * write, and the boolean comes back as an int where any nonzero value means true.
             */
            public boolean saveSettings(int channel, Map map) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    boolean _result;
                    _data.writeInterfaceToken("com.talrivio.kivvi.pay.IKivviPayInterface");
                    _data.writeInt(channel);
                    _data.writeMap(map);
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        _result = true;
                    } else {
                        _result = false;
                    }
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Returning the wrapped binder lets this proxy be passed on to other calls or compared
             * with other binders.
             */
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Code 4; readHashMap rebuilds the reply map using this class's loader to resolve any
             * Parcelable values it holds.
             */
            public Map getDetails(int channel, String type, String tid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.talrivio.kivvi.pay.IKivviPayInterface");
                    _data.writeInt(channel);
                    _data.writeString(type);
                    _data.writeString(tid);
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readHashMap(getClass().getClassLoader());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * A null binder gives null; a binder in this process that already implements the interface
         * is returned directly with no parceling, and anything else is wrapped in a new Proxy.
         */
        public static IKivviPayInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.talrivio.kivvi.pay.IKivviPayInterface");
            if (iin == null || !(iin instanceof IKivviPayInterface)) {
                return new Proxy(obj);
            }
            return (IKivviPayInterface) iin;
        }

        /**
         * Registering the descriptor is what lets queryLocalInterface in asInterface return this
         * object instead of a Proxy.
         */
        public Stub() {
            attachInterface(this, "com.talrivio.kivvi.pay.IKivviPayInterface");
        }

        /**
         * Each case checks the token, reads arguments in the exact order the matching Proxy method
         * wrote them, calls the implementation, then writes the no-exception marker before the
         * result, which matches what readException and the following read in the Proxy expect;
         * returning true marks the code as handled.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface("com.talrivio.kivvi.pay.IKivviPayInterface");
                    int _result = startPay(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("com.talrivio.kivvi.pay.IKivviPayInterface");
                    String _result2 = queryResult(data.readInt(), data.readString());
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case 3:
                    data.enforceInterface("com.talrivio.kivvi.pay.IKivviPayInterface");
                    // Mirrors the writeMap in the Proxy, and the boolean is sent back as 1 or 0.
                    boolean _result3 = saveSettings(data.readInt(), data.readHashMap(getClass().getClassLoader()));
                    reply.writeNoException();
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface("com.talrivio.kivvi.pay.IKivviPayInterface");
                    Map _result4 = getDetails(data.readInt(), data.readString(), data.readString());
                    reply.writeNoException();
                    reply.writeMap(_result4);
                    return true;
                case 5:
                    data.enforceInterface("com.talrivio.kivvi.pay.IKivviPayInterface");
                    // The incoming binder is turned back into a listener, local or proxied, before
                    // the implementation receives it.
                    int _result5 = startPayWithListener(data.readInt(), data.readString(), data.readString(), KivviPayRespListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(_result5);
                    return true;
                case 6:
                    data.enforceInterface("com.talrivio.kivvi.pay.IKivviPayInterface");
                    int _result6 = queryStatus(data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result6);
                    return true;
                // This is IBinder.INTERFACE_TRANSACTION, the standard query for the descriptor; it
                // is answered without enforceInterface because the caller sends no token.
                case 1598968902:
                    reply.writeString("com.talrivio.kivvi.pay.IKivviPayInterface");
                    return true;
                // Other codes go to Binder's own handling, which covers the remaining system codes
                // and returns false for the rest.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    /**
     * These six methods form the contract; what channel selects and what the returned codes mean
     * is decided by the service implementation.
     */
    int queryStatus(int channel) throws RemoteException;

    int startPay(int channel, String orderNo, String amount) throws RemoteException;

    int startPayWithListener(int channel, String orderNo, String amount, KivviPayRespListener callback) throws RemoteException;

    String queryResult(int channel, String orderNo) throws RemoteException;

    boolean saveSettings(int channel, Map map) throws RemoteException;

    Map getDetails(int channel, String type, String tid) throws RemoteException;
}
