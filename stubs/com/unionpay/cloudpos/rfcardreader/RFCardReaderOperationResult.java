package com.unionpay.cloudpos.rfcardreader;

import com.unionpay.cloudpos.OperationResult;
import com.unionpay.cloudpos.card.Card;

/**
 * Stand-in for the UnionPay CloudPOS API: result of a contactless card search.
 */
public interface RFCardReaderOperationResult extends OperationResult {
    Card getCard();
}
