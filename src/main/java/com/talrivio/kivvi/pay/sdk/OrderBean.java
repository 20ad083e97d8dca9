package com.talrivio.kivvi.pay.sdk;

import android.net.Uri;

/** 终端交易记录表的一行 */
public class OrderBean {
    public static final Uri CONTENT_URI = Uri.parse("content://com.talrivio.kivvi.pay/order");

    public String tradeType;
    public String tradeDate;
    public String tradeTime;
    public String settlementDate;
    public String amount;
    public String cardNo;
    public String validityDate;
    public String traceNo;
    public String batchNo;
    public String referenceNo;
    public String authorizationNo;
    public String operatorNo;
    public String merchantName;
    public String merchantNo;
    public String terminalNo;
    public String issuerBankNo;
    public String acqBankNo;
    public int voidState;
    public int tradeChannel;
    public int cardType;
}
