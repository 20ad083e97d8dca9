package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data PublicKeyInfo (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns. Obfuscated names as the callers use them.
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

    public byte[] a() {
        return (byte[]) values.get("rid");
    }

    public byte b() {
        Object index = values.get("index");
        return index == null ? 0 : (Byte) index;
    }
}
