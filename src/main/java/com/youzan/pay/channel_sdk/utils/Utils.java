/*
 * Static helpers for a card-payment terminal: amount and twelve-digit number formatting, card
 * number masking, encrypting part of a card number on the PIN pad, conversions between hex text
 * and bytes, and a recursive TLV parser that flattens nested tags into one map keyed by tag.
 * packHex uses conv_hex, and encryptPan uses bytesToHex to turn the PIN pad's output back into
 * text.
 */
package com.youzan.pay.channel_sdk.utils;

import com.unionpay.cloudpos.DeviceException;
import cn.zenvavan.util.data.HEX;
import com.unionpay.cloudpos.pinpad.KeyInfo;
import com.unionpay.cloudpos.pinpad.PINPadDevice;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 工具类
 */
public class Utils {

    /**
     * Always two decimals with a leading zero, e.g. 0.5 gives "0.50".
     */
    private static DecimalFormat amountFormat = new DecimalFormat("0.00");
    /**
     * Pads with leading zeros to at least twelve digits, e.g. 123 gives "000000000123".
     */
    private static DecimalFormat integerFormat = new DecimalFormat("000000000000");

    /*
     * 将十六进制字符转换为对应的数值
     */
    private static byte conv_hex(byte c) {
        // Maps an ASCII hex digit in either case to 0 to 15; any other byte also gets the digit
        // offset, e.g. 'G' gives 23.
        if (c >= '0' && c <= '9') {
            c = (byte) (c - '0');
        } else {
            if (c >= 'A' && c <= 'F') {
                c = (byte) (c - 'A' + 10);
            } else {
                if (c >= 'a' && c <= 'f') {
                    c = (byte) (c - 'a' + 10);
                } else {
                    c = (byte) (c - '0');
                }
            }
        }
        return c;
    }


    /**
     * 将金额以10.00的形式格式化输出
     *
     * @param amount 要格式化的金额
     * @return 格式化后的10.00形式金额
     */
    public static String formatAmount(double amount) {
        return amountFormat.format(amount);
    }

    /**
     * 将int以12位数字方式输出
     *
     * @param code 要格式化的数字
     * @return 格式化后的12位格式
     */
    public static String formatTwelveDigits(int code) {
        return integerFormat.format(code);
    }

    /**
     * 执行掩盖卡号操作,返回掩盖后的卡号字符串
     *
     * @param accn 要掩盖的十位+ 卡号
     * @return 掩盖后的卡号
     */
    public static String maskCardNumber(String accn) {
        // Keeps the first six and last four characters and puts one star for each character
        // between them, e.g. a 16-digit number gets 6 stars; fewer than six characters makes
        // substring throw.
        String head = accn.substring(0, 6);
        int end_index = accn.length();
        String foot = accn.substring(end_index - 4, end_index);

        StringBuilder enc = new StringBuilder();
        for (int i = 0; i < end_index - 10; i++) {
            enc.append("*");
        }
        return head + enc.toString() + foot;
    }

    /**
     * 加密卡号数据中末尾前的16位, 返回加密后的字符串
     *
     * @param bank_no 要加密的卡号数据
     * @return 加密后卡号数据, 失败或为空时返回 null
     */
    public static String encryptPan(String bank_no, PINPadDevice pinPadDevice) {
        try {
            pinPadDevice.open();
            try {
                if (bank_no != null) {
                    int length = bank_no.length();
                    int mod;
                    // The 16-character slice ends two characters before the end for even lengths
                    // and one for odd ones. Example: length 37 gives mod 1, so characters 20 to 35
                    // are encrypted and the last one is kept.
                    if (length % 2 == 0) {
                        mod = 2;
                    } else {
                        mod = 1;
                    }
                    // Each '=' in the slice becomes 'D' so the 16 characters decode to 8 bytes;
                    // the encrypted bytes come back as uppercase hex and replace the slice in
                    // place.
                    String encData = bytesToHex(pinPadDevice.encryptData(new KeyInfo(0, 22, 24, 5),
                            HEX.hexToBytes(bank_no.substring(length - (mod + 16), length - mod).replace("=", "D"))));
                    String afterEncrypted = bank_no.substring(0, length - (mod + 16)) + encData
                            + bank_no.substring(length - mod, length);
                    return afterEncrypted;
                }
            } finally {
                // The PIN pad is closed even when encryption throws; a DeviceException from open,
                // encryption or close makes the method return null, as does a null card number.
                pinPadDevice.close();
            }
        } catch (DeviceException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将数字类字母字符串压缩成有效二进制字符串
     *
     * @param src 要处理的数字类字母字符串
     * @return 压缩后的二进制字节数组
     */
    public static byte[] packHex(byte[] src) {
        int len = src.length;
        byte[] dest;
        // Odd lengths round up, and the last byte's low nibble is zero, e.g. "123" packs to 0x12
        // 0x30.
        if (len % 2 == 1) {
            dest = new byte[(len + 1) / 2];
        } else {
            dest = new byte[len / 2];
        }

        byte hig, low;
        for (int i = 0, j = 0; j < (len + 1) / 2; j++) {
            hig = conv_hex(src[i++]);
            if (i < len) {
                low = conv_hex(src[i++]);
            } else {
                low = 0x00;
            }
            dest[j] = (byte) ((hig << 4) + low);
        }
        return dest;
    }

    /**
     * 将指定byte[]数组转化为16进制的字符串
     *
     * @param bytes 要转化的byte[]数组
     * @return 转化后的16进制的字符串
     */
    public static String bytesToHex(byte[] bytes) {
        int len = bytes.length;
        char[] chars = new char[len * 2];

        for (int i = 0; i < bytes.length; i++) {
            // High nibble first, uppercase, so byte 0xAF gives "AF"; the output is always twice
            // the input length.
            int temp = bytes[i] & 0xF0;
            temp >>= 4;
            temp &= 0xF;
            if (temp > 9) {
                temp = temp + 'A' - 10;
            } else {
                temp = temp + '0';
            }
            chars[i * 2] = (char) temp;
            temp = bytes[i] & 0xF;
            if (temp > 9) {
                temp = temp + 'A' - 10;
            } else {
                temp = temp + '0';
            }
            chars[i * 2 + 1] = (char) temp;
        }
        return new String(chars);
    }

    /**
     * 将指定16进制的字符串转化为byte[]数组
     *
     * @param src 要处理的16进制的字符串
     * @return 转化后的byte[]数组
     */
    public static byte[] hexToBytes(String src) {
        // An odd length drops the final character, and a non-hex pair makes Integer.parseInt throw
        // NumberFormatException.
        byte[] tmp = new byte[src.length() / 2];
        String subStr;
        for (int i = 0; i < tmp.length; i++) {
            subStr = src.substring(i * 2, i * 2 + 2);
            tmp[i] = (byte) Integer.parseInt(subStr, 16);
        }
        return tmp;
    }

    /**
     * Hex bytes to string with spaces
     *
     * @param bytes
     * @return string
     */
    public static String bytesToSpacedHex(byte[] bytes) {
        String hex;
        StringBuilder builder = new StringBuilder();

        for (byte b : bytes) {
            // Masking with 0xFF avoids sign extension; output is lowercase with a space after
            // every byte, e.g. {0x0A, 0xFF} gives "0a ff ".
            hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            builder.append(hex).append(' ');
        }
        return builder.toString();
    }

    /**
     * 判断是否为空
     *
     * @param str
     */
    public static boolean isEmptyString(String str) {
        return null == str || "".equals(str);
    }

    /**
     * 解析TLV数据
     *
     * @param entity
     * @return
     */
    public static HashMap<String, String> parseTlv(String entity) {
        HashMap<String, String> resultMap = new HashMap<>();
        String upEntity = entity.toUpperCase();

        //tag
        String tlv_tag = upEntity.substring(0, 2);
        // Tags starting with 9F, 5F, BF or DF take two bytes (four hex characters); all others
        // take one.
        if (("9F").equals(tlv_tag) || ("5F").equals(tlv_tag) || ("BF").equals(tlv_tag) || ("DF").equals(tlv_tag)) {
            tlv_tag = upEntity.substring(0, 4);
        }
        int subLength = tlv_tag.length();

        //length
        String str_tag_len = upEntity.substring(subLength, subLength + 2);
        int int_tag_len = Integer.parseInt(str_tag_len, 16);
        int str_tag_len_sign = int_tag_len & 0x80;
        // Example: length byte 81 has the high bit set and low bits 1, so the next byte holds the
        // length, e.g. "C8" means 200 bytes, read as 400 hex characters.
        if (str_tag_len_sign == 0) { // 短格式: 字段长度不超过127
            subLength += str_tag_len.length();
        } else { // 长格式: 后续字节表示字段长度
            str_tag_len = upEntity.substring(tlv_tag.length() + str_tag_len.length(),
                    tlv_tag.length() + str_tag_len.length() + (int_tag_len & 0x7F) * 2);
            subLength += str_tag_len.length() + 2;
        }

        //value
        int int_real_tag_len = Integer.parseInt(str_tag_len, 16) * 2;
        String tlv_value;
        if (str_tag_len_sign == 0) { // 短格式
            tlv_value = upEntity.substring(tlv_tag.length() + 2, tlv_tag.length() + 2 + int_real_tag_len);
        } else {
            tlv_value = upEntity.substring(tlv_tag.length() + 2 + str_tag_len.length(), tlv_tag.length() + 2 + str_tag_len.length() + int_real_tag_len);
        }
        subLength += tlv_value.length();

        resultMap.put(tlv_tag, tlv_value);

        // Bit 0x20 of the first tag byte marks a constructed tag: only its value is parsed for
        // child tags, and nothing after it is parsed. Otherwise parsing continues with the
        // remaining text unless it is used up or exactly six hex characters remain.
        boolean isChild = (Integer.parseInt(tlv_tag.substring(0, 2), 16) & 0x20) != 0;

        if (isChild) {
            // Child results are added after the parent entry, so a repeated tag keeps the value
            // parsed last. Example: "9F0206000000000100" gives tag 9F02 with value "000000000100",
            // and since 0x9F has bit 0x20 clear and all 18 characters are used, recursion stops.
            resultMap.putAll(parseTlv(tlv_value));
        } else {
            if (subLength != upEntity.length() && subLength != upEntity.length() - 6) {
                resultMap.putAll(parseTlv(upEntity.substring(subLength, upEntity.length())));
            }
        }

        return resultMap;
    }

    /**
     * Pads an odd-length string with a leading '0' and converts each pair of characters to one
     * byte, e.g. "ABC" becomes 0x0A 0xBC, printing each byte to standard output as it goes.
     */
    public static byte[] hexStringToBytesDump(String hexStr) {
        int strLen = hexStr.length();
        if (strLen % 2 != 0) {
            hexStr = "0" + hexStr;
            strLen = hexStr.length();
        }
        int len = strLen;
        byte[] resData = new byte[len];
        byte[] disData = new byte[len < 2 ? len : len / 2];
        byte[] data = hexStr.getBytes();
        for (int i = 0; i < hexStr.length() / 2; i++) {
            // get hex byte
            disData[i] = (byte) (((data[i * 2] >= 0x30 && data[i * 2] <= 0x39 ? data[i * 2]
                    - 0x30
                    : (data[i * 2] >= 0x61 && data[i * 2] <= 0x7A ? data[i * 2]
                    - 0x61 + 10 : data[i * 2] - 0x41 + 10)) << 4)
                    + (data[i * 2 + 1] >= 0x30 && data[i * 2 + 1] <= 0x39 ? data[i * 2 + 1] - 0x30
                    : (data[i * 2 + 1] >= 0x61 && data[i * 2 + 1] <= 0x7A ? data[i * 2 + 1] - 0x61 + 10
                    : data[i * 2 + 1] - 0x41 + 10)));
            System.out.format("%02X\n", disData[i]);
        }
        return disData;
    }

    /**
     * 截取字符串，将其按照=或D分割，返回=或D之前的部分
     *
     * @param str
     * @return
     */
    public static String beforeSeparator(String str) {
        // An '=' anywhere wins; 'D' is searched only when no '=' exists, and null is returned when
        // neither occurs.
        int eq = str.indexOf('=');
        if (eq < 0) {
            eq = str.indexOf('D');
        }
        String result = null;
        if (eq >= 0) {
            result = str.substring(0, eq);
        }
        return result;
    }
}
