/*
 * Drives a Bluetooth printer that may answer in either ESC or TSPL mode, and switches protocol and
 * paper width to match. connect() starts a listener on incoming bytes before the base connect
 * runs. observeProtocol() writes a model query and then waits on this object's monitor. The
 * listener sets protocol and width and notifies that wait. getStatus() fires such a query on every
 * call, and disconnect() stops the listener.
 */
package com.youzan.cashier.support.oem.sprt;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.cashier.support.utils.TSPLHelper;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class SprtTL21Printer extends BTPrinter {
    /**
     * Kept out of Java serialization by transient; holds the listener on the connection's incoming
     * bytes and is checked so that only one listener runs at a time.
     */
    private transient Subscription protocolSubscription;

    public SprtTL21Printer(@NonNull BTConnection connection) {
        super(connection, IPrinter.PagerType.PAGER_WIDTH_58);
    }

    private void detectProtocol() {
        // Returns early while a listener is still subscribed, so repeated connect() calls do not
        // stack listeners.
        if (protocolSubscription != null && !protocolSubscription.isUnsubscribed()) {
            return;
        }
        protocolSubscription = connection.observeBytes()
                .compose(new RxUtil.SchedulerTransformer<byte[]>())
                .subscribe(new Action1<byte[]>() {
                    @Override
                    public void call(byte[] bytes) {
                        synchronized (SprtTL21Printer.this) {
                            // Only a reply of exactly one byte equal to 0x01 selects TSPL with the
                            // 48 width. Any other reply, including null, empty or longer arrays,
                            // falls back to ESC with the 58 width.
                            if (bytes == null || bytes.length != 1 || bytes[0] != 0x01) {
                                protocol = IPrinter.Protocol.ESC;
                                setPagerType(IPrinter.PagerType.PAGER_WIDTH_58);
                            } else {
                                protocol = IPrinter.Protocol.TSPL;
                                setPagerType(IPrinter.PagerType.PAGER_WIDTH_48);
                            }
                            // Wakes the thread waiting in observeProtocol; the field changes are
                            // made under the same lock, so that thread sees them once it resumes.
                            SprtTL21Printer.this.notify();
                        }
                    }

                });
    }

    @Override
    public Observable<IPrinter.Protocol> observeProtocol() {
        return Observable.fromCallable(new Callable<IPrinter.Protocol>() {
            @Override
            public IPrinter.Protocol call() throws Exception {
                try {
                    connection.write(TSPLHelper.queryPrinterModel());
                } catch (Exception e) {
                    // A failed query write is only logged; the wait below still runs its full
                    // course.
                    e.printStackTrace();
                }
                synchronized (SprtTL21Printer.this) {
                    // The wait ends on notify or after 3000 ms. The protocol field is returned as
                    // it stands then, so without a reply it is whatever value it held before.
                    SprtTL21Printer.this.wait(3000);
                }
                return protocol;
            }
        }).compose(new RxUtil.SchedulerTransformer<IPrinter.Protocol>());
    }

    @Override
    public String getName() {
        return "SP-TL21";
    }

    @Override
    public Observable connect() {
        detectProtocol();
        return super.connect();
    }

    @Override
    public Observable<Integer> getStatus() {
        // Starts a protocol query and discards its result, so each status check also refreshes
        // protocol and paper width in the background.
        observeProtocol().subscribe(new Action1<IPrinter.Protocol>() {
            @Override
            public void call(IPrinter.Protocol protocol) {
            }
        });
        return super.getStatus();
    }

    @Override
    public void disconnect() {
        if (protocolSubscription != null) {
            protocolSubscription.unsubscribe();
        }
        super.disconnect();
    }

    @Override
    protected void beginPrint() throws DeviceException {
        super.beginPrint();
        // Resets the offsets kept by TSPLHelper after the base setup, at the start of every job.
        TSPLHelper.resetOffsets();
    }
}
