/*
 * Printer contract: print a list of PrintInfoList entries through a returned Observable, and
 * report the command protocol in use. PagerType and Protocol are enums that carry one integer
 * each; AbsPrinter implements print on top of subclass hooks.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.NonNull;

import com.youzan.cashier.support.model.PrintInfoList;

import java.util.List;

import rx.Observable;

/**
 * 打印机的打印接口
 */
public interface IPrinter extends IDevice {

    Observable<?> print(@NonNull final List<PrintInfoList> items);

    public static enum PagerType {
        PAGER_WIDTH_48(13), PAGER_WIDTH_58(16), PAGER_WIDTH_80(24);
        private int width = 0;

        PagerType(int i) {
            this.width = i;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Changes the enum constant itself, so every user of that paper type in the process sees
         * the new width.
         */
        public void setWidth(int i) {
            this.width = i;
        }
    }

    public static enum Protocol {
        COMMON(0x01), ESC(0X02), TSPL(4);
        private int code = 0x01;

        public int getCode() {
            return code;
        }

        Protocol(int code) {
            this.code = code;
        }
    }

    Observable<Protocol> observeProtocol();
}
