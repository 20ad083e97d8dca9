/*
 * Stand-in for the Sunmi inner-printer AIDL (woyou.aidlservice.jiuiv5.IWoyouService, shipped by Sunmi as an .aidl file,
 * served by no registry): the calls the cashier makes, with the Binder plumbing aidl would generate (Stub, Proxy).
 */
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWoyouService extends IInterface {

    void lineWrap(int n, ICallback callback) throws RemoteException;

    void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

    void setAlignment(int alignment, ICallback callback) throws RemoteException;

    void printTextWithFont(String text, String typeface, float fontsize, ICallback callback) throws RemoteException;

    void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException;

    void printQRCode(String data, int modulesize, int errorlevel, ICallback callback) throws RemoteException;

    void cutPaper(ICallback callback) throws RemoteException;

    void openDrawer(ICallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IWoyouService {
        static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";
        static final int LINE_WRAP = FIRST_CALL_TRANSACTION;
        static final int SEND_RAW_DATA = FIRST_CALL_TRANSACTION + 1;
        static final int SET_ALIGNMENT = FIRST_CALL_TRANSACTION + 2;
        static final int PRINT_TEXT_WITH_FONT = FIRST_CALL_TRANSACTION + 3;
        static final int PRINT_BITMAP = FIRST_CALL_TRANSACTION + 4;
        static final int PRINT_QR_CODE = FIRST_CALL_TRANSACTION + 5;
        static final int CUT_PAPER = FIRST_CALL_TRANSACTION + 6;
        static final int OPEN_DRAWER = FIRST_CALL_TRANSACTION + 7;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWoyouService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWoyouService) {
                return (IWoyouService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < LINE_WRAP || code > OPEN_DRAWER) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case LINE_WRAP:
                    lineWrap(data.readInt(), null);
                    break;
                case SEND_RAW_DATA:
                    sendRAWData(data.createByteArray(), null);
                    break;
                case SET_ALIGNMENT:
                    setAlignment(data.readInt(), null);
                    break;
                case PRINT_TEXT_WITH_FONT:
                    printTextWithFont(data.readString(), data.readString(), data.readFloat(), null);
                    break;
                case PRINT_BITMAP:
                    printBitmap(data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null, null);
                    break;
                case PRINT_QR_CODE:
                    printQRCode(data.readString(), data.readInt(), data.readInt(), null);
                    break;
                case CUT_PAPER:
                    cutPaper(null);
                    break;
                default:
                    openDrawer(null);
                    break;
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IWoyouService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel begin() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            private void call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void lineWrap(int n, ICallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeInt(n);
                call(LINE_WRAP, data);
            }

            @Override
            public void sendRAWData(byte[] bytes, ICallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeByteArray(bytes);
                call(SEND_RAW_DATA, data);
            }

            @Override
            public void setAlignment(int alignment, ICallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeInt(alignment);
                call(SET_ALIGNMENT, data);
            }

            @Override
            public void printTextWithFont(String text, String typeface, float fontsize, ICallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(text);
                data.writeString(typeface);
                data.writeFloat(fontsize);
                call(PRINT_TEXT_WITH_FONT, data);
            }

            @Override
            public void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException {
                Parcel data = begin();
                if (bitmap != null) {
                    data.writeInt(1);
                    bitmap.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                call(PRINT_BITMAP, data);
            }

            @Override
            public void printQRCode(String text, int modulesize, int errorlevel, ICallback callback) throws RemoteException {
                Parcel data = begin();
                data.writeString(text);
                data.writeInt(modulesize);
                data.writeInt(errorlevel);
                call(PRINT_QR_CODE, data);
            }

            @Override
            public void cutPaper(ICallback callback) throws RemoteException {
                call(CUT_PAPER, begin());
            }

            @Override
            public void openDrawer(ICallback callback) throws RemoteException {
                call(OPEN_DRAWER, begin());
            }
        }
    }
}
