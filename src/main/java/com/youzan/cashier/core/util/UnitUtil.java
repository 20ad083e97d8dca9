/*
 * Converts the unit codes "g" and "kg" to their display strings and back, and checks a unit
 * against the goods_unit resource array.
 */
package com.youzan.cashier.core.util;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;

import java.util.Arrays;

public class UnitUtil {
    public static String toDisplayUnit(String unit) {
        // Other units pass through unchanged; unit must be non-null because equals is called on
        // it.
        if(unit.equals("g")){
            unit = "\u514b";
        } else if(unit.equals("kg")){
            unit = "\u5343\u514b";
        }
        return unit;
    }
    public static String formatUnit(String unit) {
        // The reverse of toDisplayUnit; the literal comes first in equals, so a null unit returns
        // null.
        if ("\u514b".equals(unit)) {
            unit = "g";
        } else if ("\u5343\u514b".equals(unit)) {
            unit = "kg";
        }
        return unit;
    }
    public static boolean isGoodsUnit(String unit) {
        return Arrays.asList(AppHolder.getInstance().getContext()
                .getResources().getStringArray(R.array.goods_unit)).contains(unit);
    }
}
