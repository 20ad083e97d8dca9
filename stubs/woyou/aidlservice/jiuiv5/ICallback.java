/*
 * Stand-in for the Sunmi inner-printer AIDL (woyou.aidlservice.jiuiv5, shipped by Sunmi as .aidl files, served by no
 * registry): the print-result callback. The cashier passes null everywhere.
 */
package woyou.aidlservice.jiuiv5;

import android.os.IInterface;
import android.os.RemoteException;

public interface ICallback extends IInterface {

    void onRunResult(boolean isSuccess) throws RemoteException;

    void onReturnString(String result) throws RemoteException;

    void onRaiseException(int code, String msg) throws RemoteException;
}
