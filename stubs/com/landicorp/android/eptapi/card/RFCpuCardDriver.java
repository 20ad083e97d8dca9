package com.landicorp.android.eptapi.card;

/**
 * Stand-in for the Landi EPT API contactless CPU card driver (Landi A8 terminal SDK).
 */
public class RFCpuCardDriver extends RFDriver {
    public RFCpuCardDriver() {
        super("CPU");
    }
}
