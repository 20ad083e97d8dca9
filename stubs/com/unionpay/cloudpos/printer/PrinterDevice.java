package com.unionpay.cloudpos.printer;

import android.graphics.Bitmap;

import com.unionpay.cloudpos.Device;
import com.unionpay.cloudpos.DeviceException;
import com.unionpay.cloudpos.impl.printer.OnPrintEventListener;

/**
 * Stand-in for the UnionPay CloudPOS API thermal printer (with the terminal's submit/callback extension).
 */
public interface PrinterDevice extends Device {
    void open(int logicalID) throws DeviceException;

    void cancelRequest() throws DeviceException;

    void cutPaper() throws DeviceException;

    Format getDefaultParameters() throws DeviceException;

    void printBarcode(Format format, int barcodeType, String data) throws DeviceException;

    void printBitmap(Bitmap bitmap) throws DeviceException;

    void printBitmap(Format format, Bitmap bitmap) throws DeviceException;

    void printQrCode(Format format, int size, String data) throws DeviceException;

    void printText(Format format, String data) throws DeviceException;

    void printText(String text) throws DeviceException;

    void printlnText(Format format, String data) throws DeviceException;

    void printlnText(String text) throws DeviceException;

    /** 1 ready, -101 out of paper, -102 other */
    int queryStatus() throws DeviceException;

    int sendESCCommand(byte[] data) throws DeviceException;

    void setPrintCallback(OnPrintEventListener listener) throws DeviceException;

    void setNeedSumbit() throws DeviceException;

    void submit() throws DeviceException;
}
