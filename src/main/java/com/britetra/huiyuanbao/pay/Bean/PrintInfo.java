/*
 * Carries twenty-nine independent text slots, a reprint flag and a card type. Every slot has a
 * plain getter and setter that store and return the value as given, with no checks, defaults or
 * formatting. An unset slot reads back as null and the flag as false. The accessors are declared
 * in no numeric order, so find them by name rather than by position.
 */
package com.britetra.huiyuanbao.pay.Bean;

public class PrintInfo {

    /**
     * The slots are unrelated to each other: setting one never clears, shifts or renumbers
     * another, and nothing limits their length or content.
     */
    private String line1 ;
    private String line2 ;
    private String line3 ;
    private String line4 ;
    private String line5 ;
    private String line6 ;
    private String line7 ;
    private String line8 ;
    private String line9 ;
    private String line10 ;
    private String line11 ;
    private String line12 ;
    private String line13 ;
    private String line14 ;
    private String line15 ;
    private String line16 ;
    private String line17 ;
    private String line18 ;
    private String line19 ;
    private String line20 ;
    private String line21 ;
    private String line22 ;
    private String line23 ;
    private String line24 ;
    private String line25 ;
    private String line26 ;
    private String line27 ;
    private String line28 ;
    private String line29 ;
    /**
     * A primitive, so it reads false until setReprint(true) is called and can never be null.
     */
    private boolean reprint ;//是否是重打印票据
    /**
     * Stays null until setCardType is called, and the reference is kept exactly as passed.
     */
    private GetCardType cardType;


    public String getLine8() {
        return line8;
    }

    /**
     * Each setter overwrites any earlier value, so the last call wins.
     */
    public void setLine10(String line10) {
        this.line10 = line10;
    }

    public String getLine9() {
        return line9;
    }

    public void setLine11(String line11) {
        this.line11 = line11;
    }

    public String getLine10() {
        return line10;
    }

    public void setLine12(String line12) {
        this.line12 = line12;
    }

    public String getLine11() {
        return line11;
    }

    public String getLine12() {
        return line12;
    }

    /**
     * Passing null is accepted and simply clears any card type stored before.
     */
    public void setCardType(GetCardType cardType) {
        this.cardType = cardType;
    }

    public void setLine22(String line22) {
        this.line22 = line22;
    }

    public void setReprint(boolean reprint) {
        this.reprint = reprint;
    }

    public boolean isReprint() {
        return reprint;
    }

    public String getLine22() {
        return line22;
    }

    public void setLine23(String line23) {
        this.line23 = line23;
    }

    public String getLine23() {
        return line23;
    }

    public void setLine24(String line24) {
        this.line24 = line24;
    }

    public GetCardType getCardType() {
        return cardType;
    }

    public void setLine25(String line25) {
        this.line25 = line25;
    }

    public String getLine24() {
        return line24;
    }

    public void setLine26(String line26) {
        this.line26 = line26;
    }

    public String getLine25() {
        return line25;
    }

    public void setLine27(String line27) {
        this.line27 = line27;
    }

    public String getLine26() {
        return line26;
    }

    public void setLine28(String line28) {
        this.line28 = line28;
    }

    public String getLine27() {
        return line27;
    }

    public void setLine29(String line29) {
        this.line29 = line29;
    }

    public String getLine28() {
        return line28;
    }

    public void setLine18(String line18) {
        this.line18 = line18;
    }

    public String getLine29() {
        return line29;
    }

    public void setLine19(String line19) {
        this.line19 = line19;
    }

    public String getLine18() {
        return line18;
    }

    public void setLine20(String line20) {
        this.line20 = line20;
    }

    public String getLine19() {
        return line19;
    }

    public void setLine21(String line21) {
        this.line21 = line21;
    }

    public String getLine20() {
        return line20;
    }

    public void setLine16(String line16) {
        this.line16 = line16;
    }

    public String getLine21() {
        return line21;
    }

    public void setLine17(String line17) {
        this.line17 = line17;
    }

    public String getLine16() {
        return line16;
    }

    public void setLine15(String line15) {
        this.line15 = line15;
    }

    public String getLine17() {
        return line17;
    }

    public void setLine14(String line14) {
        this.line14 = line14;
    }

    public String getLine15() {
        return line15;
    }

    public void setLine13(String line13) {
        this.line13 = line13;
    }

    public String getLine14() {
        return line14;
    }

    public void setLine1(String line1) {
        this.line1 = line1;
    }

    public String getLine13() {
        return line13;
    }

    public void setLine2(String line2) {
        this.line2 = line2;
    }

    public String getLine1() {
        return line1;
    }

    public void setLine3(String line3) {
        this.line3 = line3;
    }

    public String getLine2() {
        return line2;
    }

    public void setLine4(String line4) {
        this.line4 = line4;
    }

    public String getLine3() {
        return line3;
    }

    public void setLine5(String line5) {
        this.line5 = line5;
    }

    public String getLine4() {
        return line4;
    }

    public void setLine6(String line6) {
        this.line6 = line6;
    }

    public String getLine5() {
        return line5;
    }

    public void setLine7(String line7) {
        this.line7 = line7;
    }

    public String getLine6() {
        return line6;
    }

    public void setLine8(String line8) {
        this.line8 = line8;
    }

    public String getLine7() {
        return line7;
    }

    public void setLine9(String line9) {
        this.line9 = line9;
    }
}
