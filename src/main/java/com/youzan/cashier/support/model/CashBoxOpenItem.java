/*
 * Produces the bytes that open a cash drawer, choosing the command by printer class: a text tag
 * for the S2 printer family and an ESC sequence from ESCHelper for Bluetooth printers; subclasses
 * match through isAssignableFrom.
 */
package com.youzan.cashier.support.model;

import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.oem.tsf.S2Printer;
import com.youzan.cashier.support.utils.ESCHelper;

public class CashBoxOpenItem implements IPrintItem {

    @Override
    public byte[] toPrintBytes(IPrinter.PagerType type, Class<? extends IPrinter> printerClass, Format format, IPrinter.Protocol protocol) {
        byte[] bytes = null;
        if (S2Printer.class.isAssignableFrom(printerClass)) {
            bytes = "<MONEYBOX/>".getBytes();
        } else if (BTPrinter.class.isAssignableFrom(printerClass)) {
            bytes = ESCHelper.openCashDrawer();
        }
        // Stays null for any other printer class, so callers receive no drawer command there.
        return bytes;
    }
}
