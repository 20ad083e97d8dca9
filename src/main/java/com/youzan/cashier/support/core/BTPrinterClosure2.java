package com.youzan.cashier.support.core;

import com.youzan.cashier.support.model.CashBoxOpenItem;

import java.util.concurrent.Callable;

class BTPrinterClosure2 implements Callable<Integer> {
    BTPrinter printer;

    @Override
    public Integer call() throws Exception {
        CashBoxOpenItem subscriber = new CashBoxOpenItem();
        printer.connection.write(subscriber.toPrintBytes(printer.getPagerType(), BTPrinter.class, null, printer.protocol));
        return Integer.valueOf(0);
    }
}
