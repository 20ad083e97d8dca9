package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data AppInitData (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns. Setters whose meaning the callers do not show keep the callers' names.
 */
public class AppInitData {
    final Map<String, Object> values = new HashMap<>();

    public void a(byte value) {
        values.put("a:byte", value);
    }

    public void b(byte value) {
        values.put("b:byte", value);
    }

    public void setMerchantId(byte[] value) {
        values.put("setMerchantId:byte[]", value);
    }

    public void setMerchantName(byte[] value) {
        values.put("setMerchantName:byte[]", value);
    }

    public void setTerminalId(byte[] value) {
        values.put("setTerminalId:byte[]", value);
    }

    public void setTacDefault(byte[] value) {
        values.put("setTacDefault:byte[]", value);
    }

    public void setMaxTargetPercent(byte[] value) {
        values.put("setMaxTargetPercent:byte[]", value);
    }

    public void setTargetPercent(byte[] value) {
        values.put("setTargetPercent:byte[]", value);
    }

    public void setDdol(byte[] value) {
        values.put("setDdol:byte[]", value);
    }

    public void h(byte[] value) {
        values.put("h:byte[]", value);
    }

    public void setFloorLimit(byte[] value) {
        values.put("setFloorLimit:byte[]", value);
    }

    public void setAppVersion(byte[] value) {
        values.put("setAppVersion:byte[]", value);
    }

    public void setThreshold(byte[] value) {
        values.put("setThreshold:byte[]", value);
    }

    public void setTacOnline(byte[] value) {
        values.put("setTacOnline:byte[]", value);
    }

    public void setTacDenial(byte[] value) {
        values.put("setTacDenial:byte[]", value);
    }
}
