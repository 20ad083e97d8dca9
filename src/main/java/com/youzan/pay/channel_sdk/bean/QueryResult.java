/*
 * Holds what a transaction query returns: the query code, reference voucher, timestamp, result
 * text, transaction type, card number, serial number and a print structure. Only queryCode,
 * serialNum and printInfo have getters. The other fields are assigned through setters and can be
 * read back only through toString.
 */
package com.youzan.pay.channel_sdk.bean;

import java.io.Serializable;

/**
 * 调用查询接口的返回数据
 */
public class QueryResult implements Serializable {

    /**
     * 查询返回码
     */
    private String queryCode;

    /**
     * 参考号
     */
    private String voucher;

    /**
     * 时间戳
     */
    private String time;

    /**
     * 结果描述
     */
    private String result;

    /**
     * 交易类型
     */
    private String type;

    /**
     * 查询的卡号
     */
    private String cardNum;

    /**
     * 流水号
     */
    private String serialNum;

    /**
     * 打印结构体
     */
    private PrintInfo printInfo;


    public PrintInfo getPrintInfo() {
        return printInfo;
    }

    public void setPrintInfo(PrintInfo printInfo) {
        this.printInfo = printInfo;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getQueryCode() {
        return queryCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setQueryCode(String queryCode) {
        this.queryCode = queryCode;
    }

    /**
     * Builds a debugging string with each text field in single quotes and printInfo rendered by
     * its own toString. A field that was never set prints as null, for example queryCode='null'.
     */
    @Override
    public String toString() {
        return "QueryResult{" +
                "queryCode='" + queryCode + '\'' +
                ", voucher='" + voucher + '\'' +
                ", time='" + time + '\'' +
                ", result='" + result + '\'' +
                ", type='" + type + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", serialNum='" + serialNum + '\'' +
                ", printInfo=" + printInfo +
                '}';
    }
}
