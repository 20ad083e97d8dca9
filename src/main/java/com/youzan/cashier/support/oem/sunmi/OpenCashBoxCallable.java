/*
 * Opens the cash drawer through the AIDL printing service of the owning printer, shaped as a
 * Callable so Observable.fromCallable can run it off the calling thread.
 */
package com.youzan.cashier.support.oem.sunmi;

import com.youzan.cashier.support.core.DeviceException;

import java.util.concurrent.Callable;

import woyou.aidlservice.jiuiv5.IWoyouService;

class OpenCashBoxCallable implements Callable<Integer> {

    /**
     * Must be set before call(); SunMiAidlPrinter.openCashBox sets it to itself.
     */
    SunMiAidlPrinter printer;

    public Integer openCashBox() throws Exception {
        IWoyouService service = IWoyouService.Stub.asInterface(printer.connection.getBinder());
        if (service == null) {
            // Code 1 marks a missing service binder, the same code the printer class uses.
            throw new DeviceException(1, "aidl is disconnected");
        }
        service.openDrawer(null);
        return 0;
    }

    @Override
    public Integer call() throws Exception {
        return openCashBox();
    }

}
