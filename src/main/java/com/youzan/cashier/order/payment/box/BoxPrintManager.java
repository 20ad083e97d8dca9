/*
 * Relays print-job status updates from the print service binder to a PrintCallback. On each
 * change, PrintJobStatusCallback reads its owning manager's callback. manager must be set before
 * the first update arrives, and a null callback drops the result.
 */
package com.youzan.cashier.order.payment.box;

import android.os.IBinder;
import android.os.RemoteException;

import com.torderel.print.IPrintJobStatusCallback;

/* -------------------------打印帮助类--------------------*/
public class BoxPrintManager {

    PrintCallback callback;

    public interface PrintCallback {
        void onSuccess();
        void onFailure();
    }

    static class PrintJobStatusCallback extends IPrintJobStatusCallback.Stub {
        BoxPrintManager manager;

        @Override
        public void onJobStatusChanged(int state, String jobId) throws RemoteException {
            // State 0 reports success, state 1 is ignored, and state 4 or any other value reports
            // failure.
            switch (state) {
                case 0:
                    if (manager.callback != null) {
                        manager.callback.onSuccess();
                    }
                    break;
                case 1:
                    break;
                case 4:
                    if (manager.callback != null) {
                        manager.callback.onFailure();
                    }
                    break;
                default:
                    if (manager.callback != null) {
                        manager.callback.onFailure();
                    }
                    break;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
