/*
 * Carries the scanned text and its format string as two public fields set together.
 */
package com.youzan.cashier.core.rxbus.event;

/**
 * rxbus类型：扫码结果
 */

public class ScanResult {

    public ScanResult(String resultText, String resultFormat) {
        this.resultText = resultText;
        this.resultFormat = resultFormat;
    }

    public String resultText;
    public String resultFormat;
}
