/*
 * Runs a print job as a lazy Observable that, on subscription, walks every PrintInfoList and hands
 * each item with its own format copy to the subclass hooks. Subclasses supply beginPrint,
 * printItem and finishPrint, and these are called in that order inside one lock held on the
 * AbsPrinter class. Jobs from all printer instances therefore run one at a time. The protocol and
 * pagerType fields are state the subclasses read while encoding items.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.model.ImageItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.QrCodeItem;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

public abstract class AbsPrinter implements IPrinter {
    @NonNull
    protected final Map<String, Object> attributes;
    /**
     * Public and mutable; subclasses such as BTPrinter overwrite it in their constructor.
     */
    public Protocol protocol = Protocol.COMMON;

    protected PagerType pagerType;

    @Override
    public Observable<Protocol> observeProtocol() {
        return Observable.just(protocol);
    }


    public AbsPrinter(@NonNull PagerType pagerType) {
        this.pagerType = pagerType;
        attributes = new HashMap<>();
    }

    @Override
    public Observable<?> print(@NonNull final List<PrintInfoList> items) {
        return Observable.fromCallable(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The lock is held across the whole job, including the blocking subclass hooks, so
                // a slow device delays every other print.
                synchronized (AbsPrinter.class) {
                    try {
                        beginPrint();
                        for (PrintInfoList item : items) {
                            // Null entries in the list are skipped silently.
                            if (item == null) {
                                continue;
                            }
                            for (IPrintItem ii : item.items) {
                                // A missing format is replaced by a default Format that is stored
                                // back on the caller's PrintInfoList, so the input is modified.
                                if (item.format == null) {
                                    item.format = new Format();
                                }
                                // Each item gets its own copy so that setting the mode below does
                                // not leak into the shared format or into later items.
                                Format format = (Format) item.format.clone();
                                // mode: 0 text, 1 QR code, 2 image
                                if (ii instanceof QrCodeItem) {
                                    format.setMode(1);
                                } else if (ii instanceof ImageItem) {
                                    format.setMode(2);
                                } else {
                                    format.setMode(0);
                                }
                                printItem(format, ii);
                            }
                        }
                        // finishPrint is reached only when every item encoded without throwing; an
                        // exception skips it, its stack trace is printed, and it is rethrown to
                        // the subscriber.
                        finishPrint();
                    } catch (Exception e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
                // Success emits a single null value, which RxJava 1 permits.
                return null;
            }
        }).compose(new RxUtil.SchedulerTransformer());
    }

    @WorkerThread
    protected abstract void printItem(Format format, IPrintItem printItem) throws DeviceException;

    public void setPagerType(PagerType pagerType) {
        this.pagerType = pagerType;
    }

    @WorkerThread
    protected abstract void beginPrint() throws DeviceException;

    @WorkerThread
    protected abstract void finishPrint() throws DeviceException;

    public PagerType getPagerType() {
        return pagerType;
    }
}
