/*
 * Holds four independent strings, each with a getter and setter that store and return the value
 * unchanged. A field reads null until its setter runs.
 */
package com.britetra.huiyuanbao.pay.Bean;

public class QueryResult {

    private String queryField1;
    private String queryField2;
    private String queryField3;
    private String queryField4;
    public String getQueryField4() {
        return queryField4;
    }
    public void setQueryField4(String queryField4) {
        this.queryField4 = queryField4;
    }
    public String getQueryField1() {
        return queryField1;
    }
    public void setQueryField1(String queryField1) {
        this.queryField1 = queryField1;
    }
    public String getQueryField2() {
        return queryField2;
    }
    public void setQueryField2(String queryField2) {
        this.queryField2 = queryField2;
    }
    public String getQueryField3() {
        return queryField3;
    }
    public void setQueryField3(String queryField3) {
        this.queryField3 = queryField3;
    }
}
