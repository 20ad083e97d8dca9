package com.youzan.cashier.order.payment.box;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.torderel.print.ICloudPrintJobStatusCallback;
import com.torderel.print.IPrintJobStatusCallback;
import com.torderel.print.IPrintManager;
import com.torderel.print.IPrintStatusCallback;
import com.torderel.print.model.PrintJobInfo;
import com.torderel.print.model.PrintJobStatusResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class BoxPrintManagerTest {

    @Test
    public void jobReachesTheBoxAndItsStatusComesBack() throws RemoteException {
        final IPrintJobStatusCallback[] received = new IPrintJobStatusCallback[1];
        final IPrintManager.Stub box = new IPrintManager.Stub() {
            @Override public void unregisterCallback(IPrintStatusCallback callback) { }
            @Override public void registerCallback(IPrintStatusCallback callback) { }
            @Override public int getServiceVersion() { return 1; }
            @Override public void submitCloudPrintJob(String merchant, PrintJobInfo info, ICloudPrintJobStatusCallback callback, List<String> urls) { }
            @Override public PrintJobStatusResponse submitPrintJob(String merchant, PrintJobInfo info, IPrintJobStatusCallback callback) {
                received[0] = callback;
                return null;
            }
        };
        final int[] results = new int[2];
        BoxPrintManager manager = new BoxPrintManager();
        manager.callback = new BoxPrintManager.PrintCallback() {
            @Override public void onSuccess() { results[0]++; }
            @Override public void onFailure() { results[1]++; }
        };
        BoxPrintManager.PrintJobStatusCallback statusCallback = new BoxPrintManager.PrintJobStatusCallback();
        statusCallback.manager = manager;

        // another process's box: a binder without the local interface, so the app talks through the proxy
        IPrintManager service = IPrintManager.Stub.asInterface(new Binder() {
            @Override protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return box.transact(code, data, reply, flags);
            }
        });
        assertEquals(1, service.getServiceVersion());
        Parcel parcel = Parcel.obtain();
        service.submitPrintJob("shop", PrintJobInfo.CREATOR.createFromParcel(parcel), statusCallback);
        parcel.recycle();

        assertNotNull(received[0]);
        received[0].onJobStatusChanged(0, "job-1");
        received[0].onJobStatusChanged(4, "job-2");
        assertEquals(1, results[0]);
        assertEquals(1, results[1]);
    }
}
