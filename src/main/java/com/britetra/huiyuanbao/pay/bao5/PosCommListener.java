/*
 * Callback contract for a card-transaction flow, covering choice prompts, progress, errors,
 * messages, the card read, the final OnecommPayRet and readiness. It also defines the contact
 * versus contactless transaction types and the result outcomes. Its comments number the outcomes
 * from 0, 3 and 6 in declaration order.
 */
package com.britetra.huiyuanbao.pay.bao5;

import android.os.Bundle;

import com.britetra.huiyuanbao.pay.Bean.Card;
import com.britetra.huiyuanbao.pay.Bean.ChooseListener;
import com.britetra.huiyuanbao.pay.Bean.GetCardType;

public interface PosCommListener {

    public void onChoose(ChooseListener chooseListener);
    /**
     * @param title
     * @param message
     */
    public void onProgress(String title, String message);

    public void onError(String errorMsg);

    /**
     * @param message
     */
    public void onMessage(String message);

    /**
     * 读卡结果：card、bundle 及卡类型
     */
    public void onCardRead(Card card, Bundle bundle, GetCardType cardType);

    /**
     * 交易结果返回
     *
     * @param onecommPayTrade
     */
    public void onResult(OnecommPayRet onecommPayTrade);

    public void onReady();

    public static enum TransType {
        PBOC,
        QPBOC
    }

    /**
     * The number comments match each group's position in declaration order, so inserting a
     * constant before a group shifts every value that follows it.
     */
    public static enum TRANS_RESULT {
        /* ---EMV内核交易结果--- */
        /* 0 */
        EMV_TRANS_ACCEPT, EMV_TRANS_DENIAL, EMV_TRANS_TERMINATE,
        /* 3 */
        EMV_TRANS_QPBOC_ACCEPT, EMV_TRANS_QPBOC_DENIAL, EMV_TRANS_QPBOC_ONLINE,
        /* 6 */
        EMV_TRANS_RF_DENIAL, EMV_TRANS_FALLBACK
    }
}
