/*
 * Prints on a 58 mm Bluetooth printer through the shared Bluetooth base class, and changes only
 * how mode-1 items are sent, which go out as images instead of the printer's own QR command.
 */
package com.youzan.cashier.support.oem.sprt;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.model.ImageItem;

import rx.Observable;

public class Sprt58Printer extends BTPrinter {

    public Sprt58Printer(@NonNull BTConnection connection) {
        super(connection, IPrinter.PagerType.PAGER_WIDTH_58);
    }

    @Override
    public String getName() {
        return "SPRT 58mm";
    }

    @Override
    protected void printItem(Format format, IPrintItem item) throws DeviceException {
        //如果为二维码则不调用底层的ESC指令打印二维码
        byte[] printBytes = item.toPrintBytes(getPagerType(), getClass(), format, protocol);
        // Mode-1 items skip the ESC QR command. Their bytes are decoded with the platform default
        // charset and become the QR content of a new ImageItem. The format is switched to mode 2,
        // and both are handed to the base class. The mode change is made on the result of clone(),
        // not on the format passed in.
        if (format.getMode() == 1) {
            format = ((Format) format.clone()).setMode(2);
            item = new ImageItem(null).setQrContent(new String(printBytes));
            super.printItem(format, item);
        } else {
            super.printItem(format, item);
        }
    }

    @Override
    public Observable<Integer> getStatus() {
        return super.getStatus();
    }
}
