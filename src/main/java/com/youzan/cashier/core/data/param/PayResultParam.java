/*
 * Carries one payment result: sequence, out number, card number, pay channel and status, filled
 * either by the full constructor or by the no-argument constructor plus setters. Equality and
 * hashing look only at seq, outNo and status, so two results that differ only in cardNo or
 * payChannel count as the same.
 */
package com.youzan.cashier.core.data.param;

import android.support.annotation.Keep;

/**
 * Keeps the class and its members through code shrinking.
 */
@Keep
public class PayResultParam{

    private String seq;
    private String outNo;
    private String cardNo;
    private int payChannel;
    private int status;

    public PayResultParam(){
    }

    public PayResultParam(String seq, String outNo, String cardNo, int payChannel, int status){
        this.seq = seq;
        this.outNo = outNo;
        this.cardNo = cardNo;
        this.payChannel = payChannel;
        this.status = status;
    }

    @Override
    public boolean equals(Object o){
        // Object identity: the same instance is equal to itself without comparing fields.
        if(super.equals(o))
            return true;
        if(o instanceof PayResultParam){
            PayResultParam other = (PayResultParam)o;
            // seq and outNo on this side must be non-null, or this throws a NullPointerException.
            return seq.equals(other.seq) && outNo.equals(other.outNo) && status == other.status;
        }

        return false;
    }

    public String getCardNo(){
        return cardNo;
    }

    public String getOutNo(){
        return outNo;
    }

    public int getPayChannel(){
        return payChannel;
    }

    public String getSeq(){
        return seq;
    }

    public int getStatus(){
        return status;
    }

    @Override
    public int hashCode(){
        // Built from the same three fields as equals, so equal objects hash alike, for example seq
        // "a" and outNo "b" with status 2 gives 97 + 98 + 2 = 197.
        return seq.hashCode() + outNo.hashCode() + status;
    }

    public void setCardNo(String cardNo){
        this.cardNo = cardNo;
    }

    public void setOutNo(String outNo){
        this.outNo = outNo;
    }

    public void setPayChannel(int payChannel){
        this.payChannel = payChannel;
    }

    public void setSeq(String seq){
        this.seq = seq;
    }

    public void setStatus(int status){
        this.status = status;
    }
}
