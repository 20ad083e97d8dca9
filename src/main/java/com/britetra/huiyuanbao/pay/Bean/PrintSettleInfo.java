package com.britetra.huiyuanbao.pay.Bean;

public class PrintSettleInfo {
    private String merchantName;
    private String netName;
    private String operatorNo;
    private String startTime;
    private String endTime;
    private String saleAmount;
    private String saleCount;
    private String voidAmount;
    private String voidCount;

    public String getMerchantName() {
        return merchantName;
    }

    public String getNetName() {
        return netName;
    }

    public String getOperatorNo() {
        return operatorNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getSaleAmount() {
        return saleAmount;
    }

    public String getSaleCount() {
        return saleCount;
    }

    public String getVoidAmount() {
        return voidAmount;
    }

    public String getVoidCount() {
        return voidCount;
    }
}
