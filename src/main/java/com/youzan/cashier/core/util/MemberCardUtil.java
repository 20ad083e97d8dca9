/*
 * Maps fixed color codes to hex color strings through a static table filled once, when the class
 * loads.
 */
package com.youzan.cashier.core.util;

import java.util.HashMap;
import java.util.Map;

public class MemberCardUtil {
    private static Map<String, String> colorMap = new HashMap<>();

    static {
        colorMap.put("Color010", "#63b359");
        colorMap.put("Color020", "#2c9f67");
        colorMap.put("Color030", "#509fc9");
        colorMap.put("Color040", "#5885cf");
        colorMap.put("Color050", "#9062c0");
        colorMap.put("Color060", "#d09a45");
        colorMap.put("Color070", "#e4b138");
        colorMap.put("Color080", "#ee903c");
        colorMap.put("Color081", "#f08500");
        colorMap.put("Color090", "#dd6549");
        colorMap.put("Color100", "#cc463d");
        colorMap.put("Color101", "#cf3e36");
    }

    /**
     * Exact-match lookup: unknown or null keys return null, so callers need their own fallback
     * color.
     */
    public static String getColorHex(String keyStr) {
        return colorMap.get(keyStr);
    }

}
