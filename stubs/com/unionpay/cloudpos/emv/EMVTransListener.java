package com.unionpay.cloudpos.emv;

/**
 * Stand-in for the UnionPay CloudPOS API: the application's side of an EMV trade (0 = go on).
 */
public interface EMVTransListener {
    int onConfirmCardNo(String cardNo);

    PINResult onCardHolderPwd(boolean isOnlinePin, int offlinePinLeftTimes);

    OnlineResult onOnlineProc();

    int onConfirmEC();

    void onTransResult(int result, String data);
}
