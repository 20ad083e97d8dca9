package com.youzan.yzimg.tools;

import android.content.res.Resources;

public class SourceFixer {

    /**
     * null 变为空串, 省略协议的地址 (//host/path) 补上 https:
     */
    public static String fixUrl(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        return url;
    }

    public static boolean isColorResource(Resources resources, int resId) {
        try {
            return "color".equals(resources.getResourceTypeName(resId));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }
}
