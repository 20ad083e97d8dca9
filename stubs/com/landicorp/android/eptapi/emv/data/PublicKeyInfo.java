package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data PublicKeyInfo (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns.
 */
public class PublicKeyInfo {
    final Map<String, Object> values = new HashMap<>();

    public PublicKeyInfo() {
    }

    public PublicKeyInfo(byte[] rid, byte index, byte[] modulus, byte[] exponent) {
        values.put("rid", rid);
        values.put("index", index);
        values.put("modulus", modulus);
        values.put("exponent", exponent);
    }

    public byte[] getRid() {
        return (byte[]) values.get("rid");
    }

    public byte getIndex() {
        Object index = values.get("index");
        return index == null ? 0 : (Byte) index;
    }
}
