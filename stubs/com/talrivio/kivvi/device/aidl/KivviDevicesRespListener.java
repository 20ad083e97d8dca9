package com.talrivio.kivvi.device.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Stand-in for the Kivvi terminal's device AIDL callback: the device reports that a command has completed. */
public interface KivviDevicesRespListener extends IInterface {

    abstract class Stub extends Binder implements KivviDevicesRespListener {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onComplete() throws RemoteException;
}
