package com.talrivio.kivvi.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

/**
 * Stand-in for the Kivvi terminal's device AIDL (system service "KivviDeviceService"), with the members KivviDevice
 * calls. Only the in-process (local) binder of a {@link Stub} is supported.
 */
public interface IKivviDevicesManager extends IInterface {

    abstract class Stub extends Binder implements IKivviDevicesManager {
        private static final String DESCRIPTOR = "com.talrivio.kivvi.device.aidl.IKivviDevicesManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKivviDevicesManager asInterface(IBinder obj) {
            return obj == null ? null : (IKivviDevicesManager) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    int send(int sessionId, String cmd, KivviDevicesRespListener listener) throws RemoteException;

    String query(int sessionId, String key) throws RemoteException;

    Map getParam(int sessionId, String key) throws RemoteException;

    boolean setParam(int sessionId, String key, Map value) throws RemoteException;
}
