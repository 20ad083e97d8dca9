package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data StartAppData (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns. Obfuscated names as the callers use them.
 */
public class StartAppData {
    final Map<String, Object> values = new HashMap<>();

    public void a(byte value) {
        values.put("a:byte", value);
    }

    public void a(int value) {
        values.put("a:int", value);
    }

    public void b(int value) {
        values.put("b:int", value);
    }

    public void b(byte[] value) {
        values.put("b:byte[]", value);
    }

    public void e_(byte[] value) {
        values.put("e_:byte[]", value);
    }

    /** a value as it was set, for the kernel stand-in (key: setter name and type, e.g. "a:int") */
    public Object value(String key) {
        return values.get(key);
    }
}
