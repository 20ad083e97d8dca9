package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data TerminalFixData (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns. Setters whose meaning the callers do not show keep the callers' names.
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

    public void setTransCurrencyCode(byte[] value) {
        values.put("setTransCurrencyCode:byte[]", value);
    }

    public void e(byte[] value) {
        values.put("e:byte[]", value);
    }

    public void setTerminalCountryCode(byte[] value) {
        values.put("setTerminalCountryCode:byte[]", value);
    }

    /** a value as it was set, for the kernel stand-in (key: setter name and type, e.g. "b:byte[]") */
    public Object value(String key) {
        return values.get(key);
    }
}
