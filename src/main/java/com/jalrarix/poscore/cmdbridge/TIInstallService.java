/*
 * Binder interface for a remote installer: install or uninstall one item or a list, and register a
 * TIInstallCallback to receive results. Stub unpacks each transaction code into the matching
 * abstract method and writes a boolean result as an int. Proxy does the reverse for a remote
 * binder. Both sides must agree on the descriptor, the codes and the field order, because the
 * parcel carries no field names.
 */
package com.jalrarix.poscore.cmdbridge;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * 安装服务接口
 */
public interface TIInstallService extends IInterface {

    /**
     * 注册结果回调接口
     *
     * @param cb
     * @throws RemoteException
     */
    void registerCallback(TIInstallCallback cb) throws RemoteException;

    /**
     * 安装应用
     *
     * @param uri
     * @return
     * @throws RemoteException
     */
    boolean install(String uri) throws RemoteException;

    /**
     * 安装应用组
     *
     * @param uris
     * @return
     * @throws RemoteException
     */
    boolean installAll(List<String> uris) throws RemoteException;

    /**
     * 卸载应用
     *
     * @param pkg
     * @return
     * @throws RemoteException
     */
    boolean uninstall(String pkg) throws RemoteException;

    /**
     * 卸载应用组
     *
     * @param pkgs
     * @return
     * @throws RemoteException
     */
    boolean uninstallAll(List<String> pkgs) throws RemoteException;


    public static abstract class Stub extends Binder implements TIInstallService {
        private static final String DESCRIPTOR = "cn.zenvavan.service.installer.IInstallService";

        /**
         * Codes are numbered apart from the declaration order, for example installAll is 3 and
         * registerCallback is 4. Changing one side without the other would route calls to the
         * wrong method.
         */
        static final int TRANSACTION_install = 1;
        static final int TRANSACTION_uninstall = 2;
        static final int TRANSACTION_installAll = 3;
        static final int TRANSACTION_registerCallback = 4;
        static final int TRANSACTION_uninstallAll = 5;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Callers in the same process get the Stub itself, and others get a Proxy. A null binder
         * returns null.
         */
        public static TIInstallService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof TIInstallService) {
                return (TIInstallService) iin;
            }

            return new Proxy(obj);
        }

        /**
         * Each case checks the token, reads the arguments, calls the implementation and then
         * writes writeNoException before any result. This matches the Proxy, which calls
         * readException before it reads the result.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_install: {
                    data.enforceInterface(DESCRIPTOR);
                    String item0 = data.readString();
                    boolean _result = this.install(item0);
                    reply.writeNoException();
                    // Booleans travel as ints: true as 1, false as 0.
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }

                case TRANSACTION_uninstall: {
                    data.enforceInterface(DESCRIPTOR);
                    String item0 = data.readString();
                    boolean _result = this.uninstall(item0);
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }

                case TRANSACTION_installAll: {
                    data.enforceInterface(DESCRIPTOR);
                    // createStringArrayList rebuilds the list written by writeStringList; a null
                    // list sent by the Proxy arrives as null.
                    List<String> item0 = data.createStringArrayList();
                    boolean _result = this.installAll(item0);
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }

                case TRANSACTION_registerCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is turned into a TIInstallCallback,
                    // which is a Proxy when the caller is in another process.
                    TIInstallCallback cb = TIInstallCallback.Stub.asInterface(data
                            .readStrongBinder());
                    this.registerCallback(cb);
                    reply.writeNoException();
                    return true;
                }

                case TRANSACTION_uninstallAll: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> item0 = data.createStringArrayList();
                    boolean _result = this.uninstallAll(item0);
                    reply.writeNoException();
                    reply.writeInt((_result ? 1 : 0));
                    return true;
                }
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements TIInstallService {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * The call is synchronous (flags 0) and blocks until the service replies. An exception
             * recorded by the Stub is rethrown by readException before the result is read, and
             * both parcels are recycled on every path.
             */
            @Override
            public boolean install(String uri) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uri);

                    remote.transact(Stub.TRANSACTION_install, data, reply, 0);
                    reply.readException();

                    // Any non-zero int counts as true, so a reply of 2 would also read as success.
                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean uninstall(String pkg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pkg);

                    remote.transact(Stub.TRANSACTION_uninstall, data, reply, 0);
                    reply.readException();

                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean installAll(List<String> uris) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(uris);

                    remote.transact(Stub.TRANSACTION_installAll, data, reply, 0);
                    reply.readException();

                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            /**
             * A null callback is sent as a null binder, which Stub.asInterface on the receiving
             * side turns back into null.
             */
            @Override
            public void registerCallback(TIInstallCallback cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder((null != cb ? cb.asBinder() : null));

                    remote.transact(Stub.TRANSACTION_registerCallback,  data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Follows the same pattern as installAll, including sending a null list as null, but
             * uses code 5.
             */
            @Override
            public boolean uninstallAll(List<String> pkgs) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result = false;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(pkgs);

                    remote.transact(Stub.TRANSACTION_uninstallAll, data, reply, 0);
                    reply.readException();

                    result = (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
