/*
 * Prints through a bound AIDL printing service instead of a byte stream. printItem dispatches each
 * item by type to one service call: a QR code, a bitmap, opening the cash drawer, or text decoded
 * as GB2312 with bold and font size taken from the format. finishPrint cuts the paper. The class
 * is also its own connection and cash box: connect and disconnect go to the AidlConnection, and
 * the drawer is opened on a worker through OpenCashBoxCallable.
 */
package com.youzan.cashier.support.oem.sunmi;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.youzan.cashier.support.core.AbsPrinter;
import com.youzan.cashier.support.core.AidlConnection;
import com.youzan.cashier.support.core.DeviceException;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IConnection;
import com.youzan.cashier.support.core.IMoneyBox;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.CashBoxOpenItem;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.model.ImageItem;
import com.youzan.cashier.support.model.QrCodeItem;
import com.youzan.cashier.support.utils.ESCHelper;
import com.youzan.cashier.support.utils.RxUtil;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Callable;

import rx.Observable;

import woyou.aidlservice.jiuiv5.IWoyouService;

public class SunMiAidlPrinter extends AbsPrinter implements IConnection, IMoneyBox {

    /**
     * Package-visible so OpenCashBoxCallable can fetch the binder from it.
     */
    final AidlConnection connection;

    public SunMiAidlPrinter(@NonNull AidlConnection connection, @NonNull IPrinter.PagerType type) {
        super(type);
        this.connection = connection;
    }

    @Override
    public boolean isConnected() {
        return this.connection.isConnected();
    }

    @Override
    public String getName() {
        return "SunMi";
    }

    @Override
    public String getAddress() {
        return Build.SERIAL;
    }

    @Override
    protected void printItem(Format format, IPrintItem item) throws DeviceException {
        IWoyouService service = IWoyouService.Stub.asInterface(this.connection.getBinder());
        // A null service means no binder is available; this is reported as DeviceException code 1
        // before any item is sent.
        if (service == null) {
            throw new DeviceException(1, "aidl is disconnected");
        }
        try {
            // The alignment argument comes from the format's line-spacing value, and the font size
            // below comes from its align value. The cloud printers in this package read these two
            // fields the same way: line spacing 1 means centered, and align 2 or 3 means larger
            // text.
            service.setAlignment(format.getLineSpacing(), null);
            if (item instanceof QrCodeItem) {
                String content = ((QrCodeItem) item).getContent();
                // Error level and module size are looked up in arrays indexed by the enums'
                // ordinal, so each array needs one entry per enum constant, in declaration order.
                int size = QrCodeItem.errorLevelCodes[((QrCodeItem) item).getErrorLevel().ordinal()];
                service.printQRCode(content, QrCodeItem.moduleSizes[((QrCodeItem) item).getSize().ordinal()], size, null);
            } else if (item instanceof ImageItem) {
                Bitmap bitmap = ((ImageItem) item).loadBitmap();
                service.printBitmap(bitmap, null);
                // Feeds one line after the bitmap.
                service.lineWrap(1, null);
            } else if (item instanceof CashBoxOpenItem) {
                service.openDrawer(null);
            } else {
                byte[] bytes = item.toPrintBytes(getPagerType(), getClass(), format, this.protocol);
                // Text items that produce null or empty bytes print nothing.
                if (bytes != null && bytes.length != 0) {
                    String content = new String(bytes, "GB2312");
                    boolean mode = format.getTypeface() != null && format.getTypeface().isBold();
                    // Bold on or off is sent as raw ESC bytes before every text item, so a bold
                    // line never carries over into the next item.
                    if (mode) {
                        service.sendRAWData(ESCHelper.setBoldOn(), null);
                    } else {
                        service.sendRAWData(ESCHelper.setBoldOff(), null);
                    }
                    // Align picks the font size: 0 gives 16, 1 gives 24, 2 gives 48 and 3 gives
                    // 72. Any other value prints nothing. For example, align 2 prints the decoded
                    // text at size 48.
                    switch (format.getAlign()) {
                        case 0:
                            service.printTextWithFont(content, null, 16.0F, null);
                            break;
                        case 1:
                            service.printTextWithFont(content, null, 24.0F, null);
                            break;
                        case 2:
                            service.printTextWithFont(content, null, 48.0F, null);
                            break;
                        case 3:
                            service.printTextWithFont(content, null, 72.0F, null);
                        default:
                            break;
                    }
                }
            }
        } catch (RemoteException e) {
            // Remote call failures become code 5, and a missing GB2312 charset becomes -1.
            throw new DeviceException(5, e);
        } catch (UnsupportedEncodingException e) {
            throw new DeviceException(-1, e);
        }

    }

    @Override
    public Observable connect() {
        return this.connection.connect();
    }

    @Override
    public Observable<Integer> getStatus() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // Status is 0 when the connection reports connected and 1 otherwise; the service
                // itself is not asked.
                return isConnected() ? 0 : 1;
            }
        }).compose(new RxUtil.SchedulerTransformer<Integer>());
    }

    @Override
    public void disconnect() {
        this.connection.disconnect();
    }

    @Override
    public Observable<Integer> openCashBox() {
        OpenCashBoxCallable callable = new OpenCashBoxCallable();
        callable.printer = this;
        // The drawer opens on the scheduler chosen by RxUtil and emits 0 on success.
        return Observable.fromCallable(callable).compose(new RxUtil.SchedulerTransformer<Integer>());
    }

    /**
     * Nothing to prepare, because each item goes straight to the service in printItem.
     */
    @Override
    protected void beginPrint() throws DeviceException {

    }

    @Override
    protected void finishPrint() throws DeviceException {
        IWoyouService service = IWoyouService.Stub.asInterface(this.connection.getBinder());
        if (service == null) {
            throw new DeviceException(1, "aidl is disconnected");
        }
        try {
            // A failed cut is swallowed, so a job whose items all printed is not reported as
            // failed.
            service.cutPaper(null);
        } catch (RemoteException e) {
        }
    }

}
