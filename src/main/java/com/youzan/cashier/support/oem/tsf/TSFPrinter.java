/*
 * Picks the printer class from the device number prefix: "kdt1" gives S1Printer, "kdt2" gives
 * S2Printer, and any other prefix gives null. A null deviceNo throws NullPointerException.
 */
package com.youzan.cashier.support.oem.tsf;

public class TSFPrinter {

    public static TSFBasePrinter create(String deviceNo, String key) {
        if (deviceNo.startsWith("kdt1")) {
            return new S1Printer(deviceNo, key);
        } else if (deviceNo.startsWith("kdt2")) {
            return new S2Printer(deviceNo, key);
        }
        return null;
    }

}
