package com.youzan.cashier.order.payment.box;

/* -------------------------打印帮助类--------------------*/
public class BoxPrintManager {

    PrintCallback callback;

    public interface PrintCallback {
        void onSuccess();
        void onFailure();
    }
}
