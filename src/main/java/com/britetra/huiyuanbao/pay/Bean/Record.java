/*
 * Holds five strings written through setters and read through getters that pass values through
 * unchanged, with no validation. Any field not yet set reads back as null.
 */
package com.britetra.huiyuanbao.pay.Bean;

public class Record {

    private String recordField1;
    private String recordField2;
    private String recordField3;
    private String recordField4;
    private String recordField5;
    /**
     * Getters and setters are interleaved rather than paired, so check by name which accessors
     * exist.
     */
    public String getRecordField1() {
        return recordField1;
    }
    public void setRecordField1(String recordField1) {
        this.recordField1 = recordField1;
    }
    public String getRecordField3() {
        return recordField3;
    }
    public void setRecordField2(String recordField2) {
        this.recordField2 = recordField2;
    }
    public String getRecordField4() {
        return recordField4;
    }
    public void setRecordField3(String recordField3) {
        this.recordField3 = recordField3;
    }
    public String getRecordField5() {
        return recordField5;
    }
    public void setRecordField4(String recordField4) {
        this.recordField4 = recordField4;
    }
    public void setRecordField5(String recordField5) {
        this.recordField5 = recordField5;
    }
}
