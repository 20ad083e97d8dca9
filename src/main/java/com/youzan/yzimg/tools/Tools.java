package com.youzan.yzimg.tools;

public class Tools {

    /**
     * 任一数组为 null 或为空时返回 true
     */
    public static boolean isEmpty(int[]... arrays) {
        if (arrays == null) {
            return true;
        }
        for (int[] array : arrays) {
            if (array == null || array.length == 0) {
                return true;
            }
        }
        return false;
    }
}
