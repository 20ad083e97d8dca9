/*
 * Builds signed request parameters and related digests. buildSignedParams starts from
 * buildCommonParams (app id, optional method, Shanghai-time timestamp, fixed format, sign method
 * and version) and merges the caller's business fields over them. It then signs the whole map with
 * signParams, which joins the sorted keys and values between two copies of the secret and
 * hex-encodes their MD5. buildSign is a separate minute-level signature made through MD5.digest2,
 * and encrypt returns Base64 AES-CBC ciphertext. The shared dateFormat has its time zone set again
 * on every buildCommonParams call.
 */
package com.youzan.mobile.account;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    /**
     * Shared formatter for the request timestamp; its time zone is set to Asia/Shanghai inside
     * buildCommonParams, not here.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Uses the device's default time zone and minute precision, so calls at 14:05:01 and 14:05:59
     * give the same stamp ending in 1405.
     */
    private static String formatMinuteTime(long currentTimeMillis) {
        return new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA).format(new Date(currentTimeMillis));
    }

    // Returns null when encryption fails.
    public static String encrypt(String content) {
        String result = null;
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/ISO10126Padding");
            byte[] key = "AES_KEY_16_BYTES".getBytes();
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec("AES_IV__16_BYTES".getBytes()));
            // Base64.DEFAULT inserts line breaks, so the returned text can end with a newline.
            result = Base64.encodeToString(cipher.doFinal(content.getBytes("utf-8")), Base64.DEFAULT);
        } catch (Exception e) {
        }
        return result;
    }

    public static String buildSign(String secret, String params, long currentTimeMillis) {
        // The input order is salt, minute stamp, secret, then params; changing the order changes
        // every signature.
        return MD5.digest2("YOUR_SIGN_SALT" + formatMinuteTime(currentTimeMillis) + secret + params);
    }

    // md5(secret + sorted key/value pairs + secret)
    private static String signParams(String secret, HashMap<String, String> paramsMap) {
        Set<String> key = paramsMap.keySet();
        List<String> keys = new ArrayList<>();
        keys.addAll(key);
        // Sorting makes the signature independent of HashMap order: for {b=2, a=1} and secret s,
        // the signed text is "sa1b2s".
        Collections.sort(keys);
        String result = secret;
        for (String k : keys) {
            // A null value is appended as the text "null".
            result = result + k + paramsMap.get(k);
        }
        return md5Hex(result + secret);
    }

    public static HashMap<String, String> buildCommonParams(String appKey, String action) {
        dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        HashMap<String, String> params = new HashMap<>();
        params.put("app_id", appKey);
        if (!TextUtils.isEmpty(action)) {
            params.put("method", action);
        }
        params.put("timestamp", dateFormat.format(new Date()));
        params.put("format", "json");
        params.put("sign_method", "md5");
        params.put("v", "1.0");
        return params;
    }

    public static HashMap<String, String> buildRequestParams(String appKey, String appSecret, String action, Map<String, String> biz_content) {
        return buildSignedParams(appKey, appSecret, action, biz_content);
    }

    private static String md5Hex(String inStr) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(inStr.getBytes("UTF-8"));
            byte[] digest = md5.digest();
            StringBuilder hexString = new StringBuilder();
            for (int aDigest : digest) {
                // Adding 256 forces three hex digits, so substring(1) keeps a zero-padded pair:
                // byte 0x0A gives 0x10a, which becomes "0a".
                hexString.append(Integer.toString((aDigest & 255) + 256, 16).substring(1));
            }
            return hexString.toString().toLowerCase();
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            // On failure the empty string becomes the sign value; no exception reaches the caller.
            return "";
        }
    }

    public static HashMap<String, String> buildSignedParams(String appKey, String appSecret, String action, Map<String, String> bizContent) {
        HashMap<String, String> paramsMap = buildCommonParams(appKey, action);
        if (bizContent != null) {
            // Business fields are merged after the common ones, so a bizContent key such as
            // timestamp overwrites the common value before signing.
            paramsMap.putAll(bizContent);
        }
        // The sign entry is added only after signing, so it is not part of its own input.
        paramsMap.put("sign", signParams(appSecret, paramsMap));
        return paramsMap;
    }
}
