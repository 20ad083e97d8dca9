package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data CardTypeInfo (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns. Obfuscated names as the callers use them.
 */
public class CardTypeInfo {
    final Map<String, Object> values = new HashMap<>();

    public void a(int value) {
        values.put("a:int", value);
    }

    public void b(int value) {
        values.put("b:int", value);
    }
}
