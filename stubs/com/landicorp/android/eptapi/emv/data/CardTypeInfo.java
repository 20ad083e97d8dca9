package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data CardTypeInfo (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns. Setters whose meaning the callers do not show keep the callers' names.
 */
public class CardTypeInfo {
    final Map<String, Object> values = new HashMap<>();

    public void a(int value) {
        values.put("a:int", value);
    }

    public void setCardType(int value) {
        values.put("setCardType:int", value);
    }
}
