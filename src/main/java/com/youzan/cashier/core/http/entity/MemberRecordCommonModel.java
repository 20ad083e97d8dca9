package com.youzan.cashier.core.http.entity;

public class MemberRecordCommonModel {

    public String title;

    public String amount;

    public String time;

    public int orderType;
}
