/*
 * Static helpers for the EMV code that convert data between forms: hex and packed-digit text to
 * and from bytes, raw bytes to and from one-char-per-byte strings, and amount text to and from a
 * form with two implied decimals. It also builds TLV bytes from hex text, sets a single bit in a
 * byte, and gives a local timestamp string. The class has no fields, so each call is independent
 * of every other. The only internal calls are str2Bytes using copyStr2Bytes and getAmount using
 * transAmount2Byte.
 */
package com.unionpay.cloudpos.impl.emv;

import android.text.format.Time;
import android.util.Log;

import cn.zenvavan.util.data.HEX;

import java.util.Locale;

public class CommonUtil {

    /**
     * 转换ASC码，遇到0结束
     * 
     * @param bSrc
     * @return
     */
    public static String bytes2AscStr(byte[] bSrc) {
        String strRet = null;
        StringBuffer tmp = new StringBuffer();
        // Scanning stops at the first zero byte, so {0x41,0x42,0x00,0x43} gives "AB"; with no zero
        // the whole array is used. Each byte is cast straight to char, so only 0x01–0x7F map to
        // their ASCII character.
        for (int i = 0; i < bSrc.length; i++) {
            if (bSrc[i] == 0) {
                break;
            }
            tmp.append((char) bSrc[i]);
        }
        strRet = tmp.toString();
        return strRet;
    }

    /**
     * BCD数组到BCD串转换，
     * 
     * @param d
     * @return
     */
    public static String bytes2BcdStr(byte[] d) {
        String bcd = "";

        // Null or empty input returns "" rather than null.
        if (d == null || d.length == 0) {
            return bcd;
        }
        StringBuffer bcdBuf = new StringBuffer("");

        byte high, low;
        for (int i = 0; i < d.length; i++) {
            byte tt = d[i];
            tt &= (byte) 0xf0;
            // The shift on a byte sign-extends, so the following mask is what limits the high
            // nibble to 0–15: 0x9A masks to 0x90, shifts to 0xF9, then masks to 9.
            tt >>= 4;
            tt &= (byte) 0x0f;
            high =tt;
            if (high < 0) {
                high += 16;
                high = (byte) high;
            }
            low = (byte) (d[i] & 0x0f);
            // Each nibble is appended as a decimal number, so {0x12,0x34} gives "1234"; a nibble
            // above 9 prints as two digits, e.g. 0x1A gives "110".
            bcdBuf.append((String.valueOf(high)) + (String.valueOf(low)));
        }

        bcd = bcdBuf.toString();

        return bcd;
    }

    /**
     * 将字节数组转换成十六进制格式的字符串，高低位置顺序为<br>
     * byte[0]高4位byte[0]低4位-----byte[1]高4位byte[1]低4位
     * 
     * @param data
     * @return
     */
    public static String bytes2HexStr(byte[] data) {
        String hexStr = "";
        if (data == null || data.length == 0) {
            return hexStr;
        }
        StringBuffer sbuffer = new StringBuffer("");
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns a negative byte into 0–255 before conversion, and
            // single-digit results are zero-padded so each byte yields exactly two characters;
            // {0x0A,(byte)0xFF} gives "0AFF" after upper-casing.
            String hexStr_i = Integer.toHexString(data[i] & 0xFF);
            if (hexStr_i.length() == 1) {
                sbuffer.append("0" + hexStr_i);
            } else {
                sbuffer.append(hexStr_i);
            }
        }
        sbuffer = sbuffer.append(hexStr);
        hexStr = sbuffer.toString().toUpperCase(Locale.getDefault());
        return hexStr;
    }

    /**
     * Copies every byte as a char with no zero-byte stop, unlike bytes2AscStr, so the result
     * always has bSrc.length characters.
     */
    public static String bytes2Str(byte[] bSrc) {
        String strRet = null;
        StringBuffer tmp = new StringBuffer();
        for (int i = 0; i < bSrc.length; i++) {
            tmp.append((char) bSrc[i]);
        }
        strRet = tmp.toString();
        return strRet;
    }

    /**
     * Writes packed bytes decoded from hex-digit text into out from index 0 and returns the count
     * written. It returns 0 for null, empty or odd-length text, or when out is null or holds fewer
     * than str.length()/2 bytes; out is then untouched.
     */
    public static int bcdStr2Bytes(String str, byte[] out) {
        int len = 0;
        if (str == null || str.length() == 0 || str.length() % 2 != 0) {
            return len;
        }

        // Upper-casing first lets lowercase a–f match the 'A'–'F' branches below.
        str = str.toUpperCase(Locale.getDefault());

        len = str.length();

        byte[] temp1;
        if (out == null || out.length < len / 2) {
            return 0;
        } else {
            temp1 = out;
        }
        char[] data = new char[2];
        int k = 0;
        byte temp;
        for (int i = 0; i < len - 1; i += 2) {

            String s = str.substring(i, i + 2);
            data[0] = s.charAt(0);
            data[1] = s.charAt(1);

            // A character outside 0–9 and A–F leaves its nibble at zero; "1A" gives 0x10 + 0x0A =
            // 0x1A.
            temp = 0;
            if (data[0] >= (byte) '0' && data[0] <= (byte) '9') {
                temp = (byte) ((data[0] - '0') << 4);
            } else if (data[0] >= (byte) 'A' && data[0] <= (byte) 'F') {
                temp = (byte) ((data[0] - 'A' + 10) << 4);
            }

            byte temp2 = 0;
            if (data[1] >= (byte) '0' && data[1] <= (byte) '9') {
                temp2 = (byte) (data[1] - '0');

            } else if (data[1] >= (byte) 'A' && data[1] <= (byte) 'F') {
                temp2 = (byte) (data[1] - 'A' + 10);
            }

            temp1[k++] = (byte) (temp + temp2);
        }

        return len / 2;
    }

    /**
     * Same decoding as the two-argument overload, but it allocates the result and returns null
     * instead of 0 for null, empty or odd-length text.
     */
    public static byte[] bcdStr2Bytes(String str) {
        if (str == null || str.length() == 0 || str.length() % 2 != 0) {
            return null;
        }

        str = str.toUpperCase(Locale.getDefault());

        byte[] temp1 = new byte[str.length() / 2];
        char[] data = new char[2];
        int k = 0;
        byte temp;
        for (int i = 0; i < str.length() - 1; i += 2) {

            String s = str.substring(i, i + 2);
            data[0] = s.charAt(0);
            data[1] = s.charAt(1);

            temp = 0;
            if (data[0] >= (byte) '0' && data[0] <= (byte) '9') {
                temp = (byte) ((data[0] - '0') << 4);
            } else if (data[0] >= (byte) 'A' && data[0] <= (byte) 'F') {
                temp = (byte) ((data[0] - 'A' + 10) << 4);
            }

            byte temp2 = 0;
            if (data[1] >= (byte) '0' && data[1] <= (byte) '9') {
                temp2 = (byte) (data[1] - '0');

            } else if (data[1] >= (byte) 'A' && data[1] <= (byte) 'F') {
                temp2 = (byte) (data[1] - 'A' + 10);
            }

            temp1[k++] = (byte) (temp + temp2);
        }

        return temp1;
    }

    /**
     * 串转byte为直接赋值转换，每个byte放一个字符
     * 
     * @param str
     * @param bStr
     * @return
     */
    public static int copyStr2Bytes(String str, byte[] bStr) {

        int len = 0;
        len = str.length();

        if (len == 0)
            return 0;

        // Returns 0 without writing when bStr is null or shorter than str; bytes past len are left
        // as they were.
        if (bStr == null || bStr.length < len) {
            return 0;
        }

        for (int i = 0; i < len; i++) {
            // The cast keeps only the low 8 bits of each char, so text outside Latin-1 does not
            // round-trip.
            bStr[i] = (byte) str.charAt(i);
        }

        return len;
    }

    /**
     * 去掉尾部的0xFF
     * 
     * @param string
     * @return
     */
    public static String cutTail(String string) {
        if (string != null) {
            int len = string.length();
            int count = 0;

            // Steps back two characters at a time and counts trailing "FF" pairs, matching
            // upper-case 'F' only: "12FFFF" counts two pairs and returns "12". Pairs are taken
            // from the last character, and the loop stops before index 0, so "FFF" returns "F".
            for (int i = len - 1; i > 0; i -= 2) {
                if (string.charAt(i) == 'F' && string.charAt(i - 1) == 'F') {
                    count++;
                } else
                    break;

            }
            // Turns the pair count into a character count.
            count <<= 1;
            return string.substring(0, len - count);
        }else{
            return null;
        }
        

    }

    /**
     * Bits are numbered from 1 at the least significant end, so bit 1 is 0x01 and bit 8 is 0x80.
     * Value 0 clears the bit and value 1 sets it; any other bit number or value returns b
     * unchanged. setBit((byte)0x00, 8, 1) returns (byte)0x80.
     */
    public static byte setBit(byte b, int bit, int value) {
        if (value == 0) {
            switch (bit) {
            case 1:
                b &= 0xFE;
                break;
            case 2:
                b &= 0xFD;
                break;
            case 3:
                b &= 0xFB;
                break;
            case 4:
                b &= 0xF7;
                break;
            case 5:
                b &= 0xEF;
                break;
            case 6:
                b &= 0xDF;
                break;
            case 7:
                b &= 0xBF;
                break;
            case 8:
                b &= 0x7F;
                break;
            }

        } else if (value == 1) {
            switch (bit) {
            case 1:
                b |= 0x01;
                break;
            case 2:
                b |= 0x02;
                break;
            case 3:
                b |= 0x04;
                break;
            case 4:
                b |= 0x08;
                break;
            case 5:
                b |= 0x10;
                break;
            case 6:
                b |= 0x20;
                break;
            case 7:
                b |= 0x40;
                break;
            case 8:
                b |= 0x80;
                break;
            }
        }
        return b;
    }

    /***
     * strTo Bytes
     * 
     * @param str
     * @return
     */
    public static byte[] str2Bytes(String str) {
        // Sizing the array to str.length() lets copyStr2Bytes's length check pass, so every char
        // is copied; an empty string gives an empty array.
        byte[] bytes = new byte[str.length()];
        copyStr2Bytes(str, bytes);
        return bytes;
    }

    /**
     * 删除字符串尾部的F
     * 
     * @param str
     * @return
     */
    public static String removeAllF(String str) {
        if (str != null) {
            int len = str.length();
            int count = 0;

            // Counts trailing upper-case 'F' characters one at a time and stops before index 0, so
            // the first character is always kept: "123FF" gives "123" and "FFF" gives "F".
            for (int i = len - 1; i > 0; i--) {
                if (str.charAt(i) == 'F') {
                    count++;
                } else
                    break;

            }
            return str.substring(0, len - count);

        }else{
            return null;
        }
        

    }

    /**
     * Fills out from index 0 and returns str.length()/2, or 0 for null, empty or odd-length text
     * or an out buffer that is null or too small. Integer.parseInt accepts either letter case and
     * throws NumberFormatException on a pair that is not hex.
     */
    public static int hexStr2Bytes(String str, byte[] out) {
        int len = 0;
        if (str == null || str.length() == 0 || str.length() % 2 != 0) {
            return len;
        }

        len = str.length();

        byte[] temp1;
        if (out == null || out.length < len / 2) {
            return 0;
        } else {
            temp1 = out;
        }
        for (int i = 0; i < len; i += 2) { // 转换为16进制
            String s = str.substring(i, i + 2);
            // Each pair parses to 0–255, and the cast wraps values above 0x7F, so "80" becomes
            // (byte)-128.
            temp1[i / 2] = (byte) Integer.parseInt(s, 16);
        }
        return len / 2;
    }

    /***
     * 将一个16进制的字符串转成byte[]，每个字符对应的值放到byte[i]
     * 
     * @param str
     * @return 失败时返回null，
     */
    public static byte[] hexStr2Bytes(String str) {

        if (str == null || str.length() == 0 || str.length() % 2 != 0) {
            return null;
        }
        // Allocation comes only after the input checks, so rejected input yields null rather than
        // a partial array.
        byte[] temp1 = new byte[str.length() / 2];
        for (int i = 0; i < str.length() - 1; i += 2) { // 转换为16进制
            String s = str.substring(i, i + 2);
            temp1[i / 2] = (byte) Integer.parseInt(s, 16);
        }

        return temp1;
    }

    /***
     * 将金额字符串转成ASCII字节数组，去掉小数点并补足两位小数，如 12.3 --> "1230"
     * 
     * @param amount
     *            输入金额
     */
    public static byte[] transAmount2Byte(String amount) {

        int index = 0;
        int dotIndex = amount.indexOf('.');

        int paddingCount;
        byte[] bAmount;
        // With no '.', two '0' bytes are appended, so "12" gives "1200".
        if (dotIndex == -1) {
            int len = amount.length();
            bAmount = new byte[len + 2];

            index = 0;
            for (index = 0; index < amount.length(); index++) {
                bAmount[index] = (byte) amount.charAt(index);
            }

            for (int i = 0; i < 2; i++) {
                bAmount[index] = '0';
                index++;
            }
            return bAmount;

        } else {
            // paddingCount is 2 minus the digits after the dot. For "12.3", dotIndex is 2 and the
            // length is 4, so the count is 2 - 1 = 1, and the array drops the dot and adds one
            // pad: 4 + 1 - 1 = 4 bytes.
            paddingCount = 2 - (amount.length() - 1 - dotIndex);
            System.out.println("paddingCount - " + paddingCount);
            bAmount = new byte[amount.length() + paddingCount - 1];

            System.out.println("@@bAmount[index] length:" + bAmount.length);

            for (index = 0; index < dotIndex; index++) {
                bAmount[index] = (byte) amount.charAt(index);
                System.out.println("@@bAmount[index] " + index + "  "
                        + (int) bAmount[index]);
            }

            // From the dot onward each index takes the character one place later, closing the gap
            // left by the dot; for "12.3", index 2 receives '3'.
            for (; index < amount.length() - 1; index++) {
                bAmount[index] = (byte) amount.charAt(index + 1);
                System.out.println("!!bAmount[index] " + index + "  "
                        + (int) bAmount[index]);
            }

            // Fills the remaining slots with '0', giving "1230" for "12.3" and "1200" for "12.".
            for (int i = 0; i < paddingCount; i++) {
                System.out.println("##bAmount[index] " + index + "  "
                        + (int) bAmount[index]);
                bAmount[index] = '0';
                index++;
            }

            return bAmount;
        }

    }

    /***
     * 将金额字符串转成ASCII字节数组，去掉小数点并补足两位小数，末尾追加0结束符，如 12.3 --> "1230\0"
     * 
     * @param amount
     *            输入金额
     */
    public static byte[] strTtransAmount2Byte(String amount) {

        // Same layout as transAmount2Byte plus one trailing zero byte, so "12" gives "1200"
        // followed by 0 in a 5-byte array.
        int index = 0;
        int dotIndex = amount.indexOf('.');

        int paddingCount;
        byte[] bAmount;
        if (dotIndex == -1) {
            int len = amount.length();
            bAmount = new byte[len + 2 + 1];

            index = 0;
            for (index = 0; index < amount.length(); index++) {
                bAmount[index] = (byte) amount.charAt(index);
            }

            for (int i = 0; i < 2; i++) {
                bAmount[index] = '0';
                index++;
            }
            bAmount[index] = 00;
            
            return bAmount;

        } else {
            paddingCount = 2 - (amount.length() - 1 - dotIndex);
            System.out.println("paddingCount - " + paddingCount);
            // One byte larger than in transAmount2Byte to hold the terminator; "12.3" gives 5
            // bytes.
            bAmount = new byte[amount.length() + paddingCount];

            System.out.println("@@bAmount[index] length:" + bAmount.length);

            for (index = 0; index < dotIndex; index++) {
                bAmount[index] = (byte) amount.charAt(index);
                System.out.println("@@bAmount[index] " + index + "  "
                        + (int) bAmount[index]);
            }

            for (; index < amount.length() - 1; index++) {
                bAmount[index] = (byte) amount.charAt(index + 1);
                System.out.println("!!bAmount[index] " + index + "  "
                        + (int) bAmount[index]);
            }

            for (int i = 0; i < paddingCount; i++) {
                System.out.println("##bAmount[index] " + index + "  "
                        + (int) bAmount[index]);
                bAmount[index] = '0';
                index++;
            }
            // The last slot receives the zero terminator.
            bAmount[index] = 00;
            return bAmount;
        }

    }

    /***
     * 从数组中取data由于放入数组，所以直接修改为ascii码
     */
    public static String getAmount(String amount) {
        // Turns the ASCII bytes back into text, so "12.3" returns "1230".
        byte[] bytes = transAmount2Byte(amount);
        StringBuffer data = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            data.append((char) bytes[i]);
        }
        return data.toString();

    }

    /**
     * 去掉前导0，并在最后两位前插入小数点
     * 
     * @param amount
     * @return
     */
    public static String formatAmount(String amount) {

        int offset = 0;
        // Skips leading '0' characters but never into the last two, which become the decimals:
        // "000000000123" stops at offset 9 and returns "1.23". All-zero input leaves nothing
        // before the dot, so "000" returns ".00". Input shorter than two characters makes
        // substring throw.
        for (offset = 0; offset < amount.length() - 2; offset++) {
            if (amount.charAt(offset) != '0') {
                break;
            }
        }

        amount = amount.substring(offset, amount.length() - 2) + "."
                + amount.substring(amount.length() - 2);
        return amount;

    }

    public static String JavaformatAmount(String amount) {

        int offset = 0;
        for (offset = 0; offset < amount.length() - 2; offset++) {
            if (amount.charAt(offset) != '0') {
                break;
            }
        }

        // When the scan ends at offset 11, it is moved back to 10. For a 13-character input this
        // keeps one '0' before the dot: "0000000000012" gives "0.12" rather than ".12". Every
        // other offset behaves as in formatAmount.
        if (offset == 11) {
            offset = 10;
        }
        amount = amount.substring(offset, amount.length() - 2) + "."
                + amount.substring(amount.length() - 2);
        return amount;

    }

    /**
     * 构造TLV
     * 
     * @param tag
     *            标签
     * @param value
     *            数据
     * @return
     */
    public static byte[] constructTLV(String tag, String value) {
        String head = "";
        // The length field counts value bytes, value.length()/2, written in lower-case hex and
        // padded to two digits below 16. Tag "9F02" with value "000000001000" (6 bytes) becomes
        // "9F0206000000001000" before conversion.
        String l = value.length() / 2 + "";
        if (Integer.valueOf(l) < 16) {
            head = "0" + String.format("%x", Integer.valueOf(l));
        } else {
            head = "" + String.format("%x", Integer.valueOf(l));
        }
        String data = tag + head + value;
        byte[] tlv = HEX.hexToBytes(data);
        Log.i("CloudPos", "constructTLV "+" tlv:"+HEX.bytesToHex(tlv)+"  length:"+Integer.valueOf(l));

        return tlv;
    }

	public static String getSysDate() {
    	Time mTime = new Time();
    	mTime.setToNow();
    	int mYear = mTime.year;
    	// Time.month counts from 0, hence the +1.
    	int mMonth = mTime.month+1;
    	int mDay = mTime.monthDay;
    	int mHour = mTime.hour;
    	int mMinute = mTime.minute;
    	int mSecond = mTime.second;
        // Produces a 14-digit local-time string ordered year, month, day, hour, minute, second.
        String _time = String.format("%04d%02d%02d%02d%02d%02d", mYear, mMonth,
                mDay,mHour,mMinute,mSecond, Locale.getDefault());
        return _time;
    }

    public static String binary2HexStr(String flag) {
        String resFlag = "";
        // Writes each char code as lower-case hex padded to at least two digits, so "AB" gives
        // "4142".
        for (int i = 0; i < flag.length(); i++) {
            String hexStr = Integer.toHexString((short) flag.charAt(i));
            if (hexStr.length() == 1) {
                hexStr = "0" + hexStr;
            }
            resFlag += hexStr;
        }
        return resFlag;
    }
}
