/*
 * Drives a Bluetooth printer by turning each item into protocol bytes and sending a whole job in
 * one write. beginPrint starts a fresh command list, printItem appends control bytes and item
 * bytes, and finishPrint adds the closing command for ESC or TSPL. finishPrint then writes
 * everything, concatenated, through the shared BTConnection. Connection and status calls delegate
 * to that connection, and openCashBox writes its command directly, outside the print lock held by
 * AbsPrinter.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.model.CashBoxOpenItem;
import com.youzan.cashier.support.model.IPrintItem;
import com.youzan.cashier.support.utils.ByteUtil;
import com.youzan.cashier.support.utils.ESCHelper;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.cashier.support.utils.TSPLHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public abstract class BTPrinter extends AbsPrinter implements IConnection, IMoneyBox {
    @NonNull
    protected final BTConnection connection;
    /**
     * Built per job by beginPrint; printItem and finishPrint assume it is set, so they are only
     * valid inside print.
     */
    protected List<byte[]> commands;

    @Override
    public Observable<Protocol> observeProtocol() {
        return Observable.just(protocol);
    }

    @Override
    public boolean isConnected() {
        return connection.isConnected();
    }

    @Override
    public String getName() {
        return "BTPrinter";
    }


    @Override
    public String getAddress() {
        return connection.getAddress();
    }

    public BTPrinter(@NonNull BTConnection connection, @NonNull PagerType pagerType) {
        super(pagerType);
        this.connection = connection;
        // Starts as ESC; the public field can be changed afterwards to TSPL or COMMON.
        this.protocol = Protocol.ESC;
    }

    @Override
    protected void printItem(Format format, IPrintItem printItem) throws DeviceException {
        // The concrete subclass is passed so item encoding can depend on the printer class.
        byte[] bytes = printItem.toPrintBytes(getPagerType(), getClass(), format, protocol);
        // An item with nothing to print adds no command bytes at all, not even alignment or style.
        if (bytes == null || bytes.length == 0) {
            return;
        }
        // Alignment and style commands are only added for ESC; TSPL and COMMON get just the item
        // bytes.
        if (protocol.equals(Protocol.ESC)) {
            switch (format.getLineSpacing()) {
                case 0:
                    commands.add(ESCHelper.alignLeft());
                    break;
                case 1:
                    commands.add(ESCHelper.alignCenter());
                    break;
                case 2:
                    commands.add(ESCHelper.alignRight());
                    break;
            }
            // text style only applies to plain text items
            if (format.getMode()==0) {
                boolean bold = format.getTypeface() != null && format.getTypeface().isBold();
                switch (format.getAlign()) {
                    case 0:
                        commands.add(ESCHelper.setTextStyle(0, 0, 0, bold ? 1 : 0, 0));
                        break;
                    case 1:
                        commands.add(ESCHelper.setTextStyle(0, 0, 0, bold ? 1 : 0, 0));
                        break;
                    case 2:
                        commands.add(ESCHelper.setTextStyle(0, 1, 1, bold ? 1 : 0, 0));
                        break;
                    case 3:
                        commands.add(ESCHelper.setTextStyle(0, 2, 2, bold ? 1 : 0, 0));
                        break;
                }
            }

        }
        // The payload goes after the control bytes queued above so they apply to it.
        commands.add(bytes);

    }

    @Override
    public Observable connect() {
        return connection.connect();
    }

    @Override
    public Observable<Integer> getStatus() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                // 0 when connected, 1 otherwise, checked at subscription time.
                return isConnected() ? 0 : 1;
            }
        }).compose(new RxUtil.SchedulerTransformer<Integer>());
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public Observable<Integer> openCashBox() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                try {
                    // I/O failures become DeviceException code 5, the same code a failed print
                    // write uses.
                    connection.write(ESCHelper.openCashDrawer());
                } catch (IOException e) {
                    throw new DeviceException(5, e);
                }
                return 0;
            }
        }).compose(new RxUtil.SchedulerTransformer<Integer>());
    }

    @Override
    protected void beginPrint() throws DeviceException {
        // A new list per job drops anything left from an earlier failed job.
        commands = new ArrayList<>();
        if (protocol.equals(Protocol.TSPL)) {
            // TSPL jobs start with size, clear and reference commands ahead of the items.
            commands.add(TSPLHelper.sizeCommand(56, 30));
            commands.add(TSPLHelper.clearCommand());
            commands.add(TSPLHelper.referenceCommand(150, 20));

        }
    }

    @Override
    protected void finishPrint() throws DeviceException {
        if (protocol.equals(Protocol.ESC)) {
            commands.add(ESCHelper.cutPaper());
        } else if (protocol.equals(Protocol.TSPL)) {
            commands.add(TSPLHelper.printCommand(1));
        }
        try {
            // All commands go out in one write, which keeps another writer from interleaving bytes
            // in the middle of a job.
            connection.write(ByteUtil.concat(commands));
        } catch (IOException e) {
            throw new DeviceException(5, e);
        }
    }

    /**
     * Sends a cash-box open command built from CashBoxOpenItem with no format; printer must be
     * assigned before call runs, and write errors propagate unwrapped.
     */
    static class OpenCashBoxCallable implements Callable<Integer> {
        BTPrinter printer;

        @Override
        public Integer call() throws Exception {
            printer.connection.write(new CashBoxOpenItem().toPrintBytes(printer.getPagerType(), BTPrinter.class, null, printer.protocol));
            return Integer.valueOf(0);
        }
    }
}
