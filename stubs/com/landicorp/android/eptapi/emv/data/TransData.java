package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data TransData (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns, filled by the kernel (put). Getters whose meaning the callers do not show keep the callers' names.
 */
public class TransData {
    final Map<String, Object> values = new HashMap<>();

    public int b() {
        Object value = values.get("b");
        return value == null ? 0 : (Integer) value;
    }

    public byte c() {
        Object value = values.get("c");
        return value == null ? 0 : (Byte) value;
    }

    public byte getScriptResultCount() {
        Object value = values.get("scriptResultCount");
        return value == null ? 0 : (Byte) value;
    }

    public byte[] d() {
        Object value = values.get("d");
        return value == null ? new byte[5] : (byte[]) value;
    }

    public byte[] getTvr() {
        Object value = values.get("tvr");
        return value == null ? new byte[5] : (byte[]) value;
    }

    public byte[] getTsi() {
        Object value = values.get("tsi");
        return value == null ? new byte[5] : (byte[]) value;
    }

    public byte[] g() {
        Object value = values.get("g");
        return value == null ? new byte[5] : (byte[]) value;
    }

    public byte[] h() {
        Object value = values.get("h");
        return value == null ? new byte[5] : (byte[]) value;
    }

    public byte[] i() {
        Object value = values.get("i");
        return value == null ? new byte[5] : (byte[]) value;
    }

    public byte[] getScriptResult() {
        Object value = values.get("scriptResult");
        return value == null ? new byte[5] : (byte[]) value;
    }

    public byte[] l() {
        Object value = values.get("l");
        return value == null ? new byte[5] : (byte[]) value;
    }

    public byte[] getAuthRespCode() {
        Object value = values.get("authRespCode");
        return value == null ? new byte[5] : (byte[]) value;
    }

    public byte[] n() {
        Object value = values.get("n");
        return value == null ? new byte[5] : (byte[]) value;
    }

    /** The kernel fills the data. */
    public void put(String key, Object value) {
        values.put(key, value);
    }
}
