package com.britetra.huiyuanbao.pay.Bean;

import android.os.Bundle;

public interface PBOCService {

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
