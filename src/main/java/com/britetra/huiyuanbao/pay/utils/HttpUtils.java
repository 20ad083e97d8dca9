package com.britetra.huiyuanbao.pay.utils;

import com.britetra.huiyuanbao.pay.Bean.MD5;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

public class HttpUtils {

    /**
     * 签名并组装请求体：参数按键名排序拼成 k1=v1&k2=v2&key=签名密钥，MD5 大写后放入 sign，
     * 再按 format（"Xml" 或 "Json"）输出
     */
    public static String buildRequestBody(Map<String, Object> params, String signKey, String format) {
        TreeMap<String, Object> sorted = new TreeMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() != null && !"".equals(entry.getValue())) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        StringBuilder signText = new StringBuilder();
        for (Map.Entry<String, Object> entry : sorted.entrySet()) {
            signText.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        signText.append("key=").append(signKey);
        sorted.put("sign", MD5.md5(signText.toString(), "UTF-8").toUpperCase());
        if ("Xml".equals(format)) {
            StringBuilder xml = new StringBuilder("<xml>");
            for (Map.Entry<String, Object> entry : sorted.entrySet()) {
                xml.append('<').append(entry.getKey()).append('>').append(entry.getValue())
                        .append("</").append(entry.getKey()).append('>');
            }
            return xml.append("</xml>").toString();
        }
        return new Gson().toJson(sorted);
    }
}
