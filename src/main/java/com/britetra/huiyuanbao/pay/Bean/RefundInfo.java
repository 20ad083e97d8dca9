/*
 * Keeps one shared object, created on the first getInstance call and returned by every later call.
 * Refund lines, flags and card type set anywhere therefore stay visible to all other callers for
 * as long as the class stays loaded. The fields are plain values with getters and setters and no
 * checks, so lines read null and flags false until set.
 */
package com.britetra.huiyuanbao.pay.Bean;

import java.io.Serializable;

public class RefundInfo implements Serializable {

    /**
     * Static, so it is not written out when the object is serialized; only the instance fields
     * are.
     */
    private static RefundInfo instance = null;

    /**
     * Lazy: the object is built on the first call, not when the class loads.
     */
    public static RefundInfo getInstance(){

        if(instance==null){
            instance = new RefundInfo();
        }
        return instance;
    }

    private String refundLine1;
    private String refundLine2;
    private String refundLine3;
    private String refundLine4;
    private String refundLine5;
    private String refundLine6;
    private String refundLine7;
    private String refundLine8;
    private String refundLine9;
    /**
     * The two flags are independent primitives, and setting one does not touch the other.
     */
    private boolean refundFlag;
    private boolean refundFlagTwo;
    /**
     * Null until setCardType is called, and like every field here it keeps its value across
     * getInstance calls until overwritten.
     */
    private GetCardType cardType;

    public String getRefundLine9() {
        return refundLine9;
    }

    public void setCardType(GetCardType cardType) {
        this.cardType = cardType;
    }

    public void setRefundLine9(String refundLine9) {
        this.refundLine9 = refundLine9;
    }

    public void setRefundFlag(boolean refundFlag) {
        this.refundFlag = refundFlag;
    }

    public GetCardType getCardType() {
        return cardType;
    }

    public void setRefundLine1(String refundLine1) {
        this.refundLine1 = refundLine1;
    }

    public void setRefundFlagTwo(boolean refundFlagTwo) {
        this.refundFlagTwo = refundFlagTwo;
    }

    public String getRefundLine1() {
        return refundLine1;
    }

    public void setRefundLine2(String refundLine2) {
        this.refundLine2 = refundLine2;
    }

    public String getRefundLine2() {
        return refundLine2;
    }

    public void setRefundLine3(String refundLine3) {
        this.refundLine3 = refundLine3;
    }

    public String getRefundLine3() {
        return refundLine3;
    }

    public void setRefundLine4(String refundLine4) {
        this.refundLine4 = refundLine4;
    }

    public String getRefundLine4() {
        return refundLine4;
    }

    public void setRefundLine5(String refundLine5) {
        this.refundLine5 = refundLine5;
    }

    public String getRefundLine5() {
        return refundLine5;
    }

    public void setRefundLine6(String refundLine6) {
        this.refundLine6 = refundLine6;
    }

    public String getRefundLine6() {
        return refundLine6;
    }

    public void setRefundLine7(String refundLine7) {
        this.refundLine7 = refundLine7;
    }

    public String getRefundLine7() {
        return refundLine7;
    }

    public void setRefundLine8(String refundLine8) {
        this.refundLine8 = refundLine8;
    }

    public String getRefundLine8() {
        return refundLine8;
    }

    public boolean isRefundFlag() {
        return refundFlag;
    }

    public boolean isRefundFlagTwo() {
        return refundFlagTwo;
    }
}
