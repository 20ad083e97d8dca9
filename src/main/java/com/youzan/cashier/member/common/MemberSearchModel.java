/*
 * Plain holder of member search criteria; all string fields are null until set.
 */
package com.youzan.cashier.member.common;

/**
 * 查询条件model
 */
public class MemberSearchModel {

    public String name;
    public String phone;
    public String cardNo;
    public String memberId;
    public String keyword;
    public String cardFilter;


}
