package com.landicorp.android.eptapi.emv.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV data StartAppData (Landi A8 terminal SDK): holds the values the kernel is given
 * or returns.
 */
public class StartAppData {
    final Map<String, Object> values = new HashMap<>();

    public void setTransType(byte value) {
        values.put("setTransType:byte", value);
    }

    public void setAmount(int value) {
        values.put("setAmount:int", value);
    }

    public void setTransSequenceCounter(int value) {
        values.put("setTransSequenceCounter:int", value);
    }

    public void setTransTime(byte[] value) {
        values.put("setTransTime:byte[]", value);
    }

    public void setTransDate(byte[] value) {
        values.put("setTransDate:byte[]", value);
    }

    /** a value as it was set, for the kernel stand-in (key: setter name and type, e.g. "setAmount:int") */
    public Object value(String key) {
        return values.get(key);
    }
}
