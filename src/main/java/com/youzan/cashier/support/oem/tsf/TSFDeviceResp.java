/*
 * Holds one service response, a code and a message, plus the values S1Printer and S2Printer
 * compare against. The two models use different success codes, 1 and 0, and only S2 reads the
 * message.
 */
package com.youzan.cashier.support.oem.tsf;

import android.support.annotation.Keep;

@Keep
public class TSFDeviceResp {

    public int responseCode;
    public String msg;

    public interface S1 {
        int NO_PAPER = 2;
        int SUCCESS = 1;
    }

    public interface S2 {
        int SUCCESS = 0;
    }

    public interface S2Msg {
        //成功
        String ON_LINE = "在线,工作状态正常";
        String ON_LINE_2 = "在线,纸张正常";
        String ON_LINE_NO_PAPER = "在线,工作状态不正常";
        //不在线
        String OFF_LINE = "离线";
    }

}
