/*
 * Builds, once per process, the two static EMV terminal objects used by this package: a
 * TerminalFixData and a TerminalConfiguration filled with fixed values. init must run before the
 * getters, which return null until it does. Later calls to init do nothing, so every caller shares
 * the same two instances.
 */
package com.landicorp.pbocengine.pboc;

import com.landicorp.android.eptapi.emv.data.TerminalConfiguration;
import com.landicorp.android.eptapi.emv.data.TerminalFixData;
import com.landicorp.android.eptapi.utils.BytesUtil;

import java.io.UnsupportedEncodingException;

public class EmvConfig {
    /**
     * Guards init so the objects are built only on the first call; it is set last, after both
     * objects are filled.
     */
    private static boolean initialized = false;
    private static TerminalFixData fixData;
    private static TerminalConfiguration terminalConfig;

    public static void init() {
        if (!initialized) {
            fixData = new TerminalFixData();
            // Each hex string is turned into raw bytes by BytesUtil.hexToBytes before it is
            // stored. The values are fixed, so changing terminal data means editing these
            // literals.
            fixData.b(BytesUtil.hexToBytes("012345678900"));
            fixData.setTerminalCountryCode(BytesUtil.hexToBytes("0156"));
            fixData.setTransCurrencyCode(BytesUtil.hexToBytes("0156"));
            fixData.c(BytesUtil.hexToBytes("5311"));
            fixData.e(BytesUtil.hexToBytes("0156"));
            fixData.a((byte) 0x02);

            terminalConfig = new TerminalConfiguration();
            terminalConfig.setTerminalType((byte) 0x22);
            terminalConfig.setTerminalCapabilities(BytesUtil.hexToBytes("E0F0C8"));
            terminalConfig.b(new byte[]{0x6f, 0x00, (byte) 0xf0, (byte) 0xf0, 0x01});
            terminalConfig.b((byte) 0x01);
            terminalConfig.c((byte) 0x01);
            terminalConfig.d((byte) 0x01);
            terminalConfig.e((byte) 0x00);
            terminalConfig.f((byte) 0x01);
            terminalConfig.g((byte) 0x01);
            terminalConfig.h((byte) 0x01);
            terminalConfig.i((byte) 0x01);
            terminalConfig.j((byte) 0x01);
            terminalConfig.k((byte) 0x01);
            terminalConfig.l((byte) 0x01);
            terminalConfig.m((byte) 0x01);
            terminalConfig.n((byte) 0x01);
            terminalConfig.o((byte) 0x01);
            terminalConfig.p((byte) 0x01);
            terminalConfig.q((byte) 0x01);
            terminalConfig.f((byte) 0x01);
            terminalConfig.r((byte) 0x01);
            terminalConfig.s((byte) 0x01);
            terminalConfig.t((byte) 0x00);
            terminalConfig.u((byte) 0x01);
            // If the GBK charset is unavailable, the exception is ignored and this last field is
            // left unset, yet init still marks itself done.
            try {
                terminalConfig.c("025".getBytes("GBK"));
            } catch (UnsupportedEncodingException e) {}
            initialized = true;
        }
    }

    /**
     * Returns the shared instance itself, so a change one caller makes to it is seen by every
     * later caller.
     */
    public static TerminalFixData getFixData() {
        return fixData;
    }

    public static TerminalConfiguration getTerminalConfig() {
        return terminalConfig;
    }
}
