/*
 * Keeps one shared object, built on the first getInstance call and returned by every later one,
 * holding three strings written through setters.
 */
package com.britetra.huiyuanbao.pay.Bean;

public class TermInfo {

    private static TermInfo instance = null;

    public static TermInfo getInstance() {

        if (instance == null) {
            instance = new TermInfo();
        }
        return instance;
    }

    /**
     * Each stays null until its setter runs.
     */
    private String termField1;
    private String termField2;
    private String termField3;

    public void setTermField1(String termField1) {
        this.termField1 = termField1;
    }

    public void setTermField2(String termField2) {
        this.termField2 = termField2;
    }

    public void setTermField3(String termField3) {
        this.termField3 = termField3;
    }
}
