package com.britetra.huiyuanbao.pay.utils;

import com.landicorp.pbocengine.util.TLVData;
import com.landicorp.pbocengine.util.TLVDataList;

/**
 * IC 卡 55 域：按银联规范顺序取出 ARQC 数据中的各标签
 */
public class ICUtil {
    private static final String[] FIELD55_TAGS = {"9F26", "9F27", "9F10", "9F37", "9F36", "95", "9A", "9C", "9F02",
            "5F2A", "82", "9F1A", "9F03", "9F33", "9F34", "9F35", "9F1E", "84", "9F09", "9F41", "9F63"};

    public static String buildIcData(TLVDataList arqc) {
        StringBuilder field55 = new StringBuilder();
        for (String tag : FIELD55_TAGS) {
            TLVData data = arqc.get(tag);
            if (data != null) {
                field55.append(data);
            }
        }
        return field55.toString();
    }
}
