package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data TerminalFixData (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns. Obfuscated names as the callers use them.
 */
public class TerminalFixData {
    final Map<String, Object> values = new HashMap<>();

    public void a(byte value) {
        values.put("a:byte", value);
    }

    public void b(byte[] value) {
        values.put("b:byte[]", value);
    }

    public void c(byte[] value) {
        values.put("c:byte[]", value);
    }

    public void d(byte[] value) {
        values.put("d:byte[]", value);
    }

    public void e(byte[] value) {
        values.put("e:byte[]", value);
    }

    public void g_(byte[] value) {
        values.put("g_:byte[]", value);
    }

    /** a value as it was set, for the kernel stand-in (key: setter name and type, e.g. "a:int") */
    public Object value(String key) {
        return values.get(key);
    }
}
