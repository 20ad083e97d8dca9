/*
 * Refuse passes false with null ids; switch passes true with bid and shopId.
 */
package com.youzan.cashier.webview.jsbridge.interfaces;

import android.support.annotation.Nullable;

public interface IDoCashierSuccessChoose extends IBaseInterface {

    void onCashierSuccessChoose(boolean isOpen, @Nullable String bid, @Nullable String shopId);

}
