/*
 * Converts Chinese text to pinyin or to pinyin initials through a PinyinUtils singleton obtained
 * with the application instance.
 */
package com.youzan.cashier.core.util;

import android.text.TextUtils;

import com.sina.weibo.sdk.register.mobile.PinyinUtils;
import com.youzan.cashier.core.base.BaseApplication;

/**
 * 拼音转换
 */
public class PinyinUtil {

    /**
     * 获取中文拼音的首字母
     */
    public static String toPinyinInitials(String zhongWen) {
        // Walks the string one char at a time, skipping whitespace and characters for which
        // getPinyin returns nothing, and keeps the first letter of each result. If getPinyin
        // returned "zhong" and "wen" for two characters, the result would be "zw". Returns null,
        // not "", when nothing is collected, including for empty input.
        PinyinUtils pyUtils = PinyinUtils.getInstance(BaseApplication.getInstance());
        String pinyinInitials = null;
        StringBuffer stringBuffer = null;
        for (int i = 0; i < zhongWen.length(); i++) {
            String single = zhongWen.substring(i, i + 1);
            if (!TextUtils.isEmpty(single.trim())) {
                String pinyin = pyUtils.getPinyin(single);
                if (!TextUtils.isEmpty(pinyin)){
                    if (stringBuffer == null) {
                        stringBuffer = new StringBuffer();
                    }
                    String pinyinInitial = pinyin.substring(0, 1);
                    stringBuffer.append(pinyinInitial);//拼音首字母
                }
            }
        }
        if (stringBuffer != null) {
            pinyinInitials = stringBuffer.toString();
        }
        return pinyinInitials;
    }

    /**
     * 获取中文的拼音
     */
    public static String toPinyin(String zhongWen) {
        // Null or empty input gives null; otherwise the whole trimmed string goes to getPinyin in
        // a single call.
        String pinyin = null;
        if (!TextUtils.isEmpty(zhongWen)) {
            PinyinUtils pyUtils = PinyinUtils.getInstance(BaseApplication.getInstance());
            String pinyinTrim = zhongWen.trim();
            pinyin = pyUtils.getPinyin(pinyinTrim);
        }
        return pinyin;
    }
}
