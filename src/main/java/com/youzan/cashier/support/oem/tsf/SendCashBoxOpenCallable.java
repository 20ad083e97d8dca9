/*
 * Opens the drawer on an S2 cloud printer by sending a cash-box item's bytes as a print job of its
 * own.
 */
package com.youzan.cashier.support.oem.tsf;

import com.youzan.cashier.support.model.CashBoxOpenItem;

import java.util.concurrent.Callable;

class SendCashBoxOpenCallable implements Callable<Integer> {

    S2Printer printer;

    public Integer sendCashBoxOpen() throws Exception {
        // The item is rendered with a null format, and its bytes are decoded with the platform
        // default charset; any non-zero send result becomes -1.
        int status = printer.sendPrintContent(new String(new CashBoxOpenItem().toPrintBytes(printer.getPagerType(), S2Printer.class, null, printer.protocol)));
        return status == 0 ? 0 : -1;
    }

    @Override
    public Integer call() throws Exception {
        return sendCashBoxOpen();
    }

}
