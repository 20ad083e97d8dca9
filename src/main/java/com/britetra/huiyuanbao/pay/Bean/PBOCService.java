/*
 * Declares the card and payment operations offered to callers, together with their callback
 * interfaces. ReadCardListener adds a success callback carrying the card data in a Bundle.
 * ReadECListener, CheckBalanceListener and OnlinePayHandler add nothing to CheckCardListener, and
 * QuickPayHandler declares no methods.
 */
package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;

public interface PBOCService {

    void readMagcard(CheckMagcardListener listener);

    void readIcCard(ReadCardListener listener);

    void getEcashBalance();

    /**
     * The amount is passed as a String, so its format is left to the implementation.
     */
    void quickSale(String merchantName, String merchantId, String terminalId, String amount);

    // 磁条卡检测回调
    interface CheckMagcardListener {
        void onCardDetected();

        void onError(int retCode, String message);

        void onCardRead(Bundle cardInfo);
    }

    // 银行卡检测回调
    interface CheckCardListener {
        void onCardInsert();

        void onError(int retCode, String message);

        void onCardSwipe();

        void onCardPass();

        void onCardTimeout();
    }

    interface ReadCardListener extends CheckCardListener {
        // 卡片信息检测成功
        void onReadSuccess(Bundle result);
    }

    interface ReadECListener extends CheckCardListener {

    }

    interface CheckBalanceListener extends CheckCardListener {

    }

    interface OnlinePayHandler extends CheckCardListener{

    }

    interface QuickPayHandler {

    }

}
