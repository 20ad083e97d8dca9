/*
 * Names a Bluetooth printer and fixes its paper width at 80 mm; connecting, status and printing
 * are all inherited from the Bluetooth base printer unchanged.
 */
package com.youzan.cashier.support.oem.sprt;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.IPrinter;

public class Sprt80Printer extends BTPrinter {

    public Sprt80Printer(@NonNull BTConnection connection) {
        super(connection, IPrinter.PagerType.PAGER_WIDTH_80);
    }

    @Override
    public String getName() {
        return "SPRT 80mm";
    }
}
