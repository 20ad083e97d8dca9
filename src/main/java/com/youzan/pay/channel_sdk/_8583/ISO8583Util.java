/*
 * Builds ISO 8583 request messages as byte arrays and parses hex-string responses into maps from
 * field number to raw field text, with helpers that compute a MAC and encrypt track data on a PIN
 * pad device. Building runs buildBitmap, which sets one bit per listed field and may insert field
 * 1 into the caller's list; buildMessage then concatenates two length bytes, header, TPDU, bitmap
 * and each field's data in list order. Parsing takes the bitmap at a fixed hex offset, turns it
 * into ascending field numbers with parseBitmap, and walks the fields with one of four per-field
 * tables (parseField, parseFieldAlt, parseFieldAlt2, parseBoxedField). Each table returns the
 * field's hex text including any length prefix, so the cursor advances by the returned length. The
 * MAC methods add field 64 to the caller's list and remove it before returning, and every device
 * call opens the PIN pad and closes it in a finally block.
 */
package com.youzan.pay.channel_sdk._8583;

import com.unionpay.cloudpos.DeviceException;
import cn.zenvavan.util.data.HEX;
import com.unionpay.cloudpos.pinpad.KeyInfo;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.youzan.pay.channel_sdk.utils.LangUtil;
import com.youzan.pay.channel_sdk.utils.LogUtil;
import com.youzan.pay.channel_sdk.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Iso8583
 */
public class ISO8583Util {

    /**
     * Zero-padded two-digit length prefix format.
     */
    private static DecimalFormat twoDigitFormat = new DecimalFormat("00");
    /**
     * Zero-padded four-digit length prefix format.
     */
    private static DecimalFormat fourDigitFormat = new DecimalFormat("0000");


    /**
     * Cuts one field out of a hex string at hex offset pos. Fixed fields use a constant width in
     * hex characters, and LL/LLL fields go through parseVarField; field 4, for instance, always
     * takes 12 characters. The result includes any length prefix, so callers add its length to
     * their cursor. A field number without a case, including 1, returns an empty string and
     * consumes nothing.
     */
    public static String parseField(String str, int pos, int field) {
        String value = "";
        switch (field) {
            case 2:
                // Fields 2 and 35 are read as BCD here, so the prefix counts digits, one hex
                // character each.
                value = parseVarField(str, pos, 2, ISODataType.BCD);
                break;
            case 3:
                value = str.substring(pos, pos + 6);
                break;
            case 4:
                value = str.substring(pos, pos + 12);
                break;
            case 11:
                value = str.substring(pos, pos + 6);
                break;
            case 12:
                value = str.substring(pos, pos + 6);
                break;
            case 13:
                value = str.substring(pos, pos + 4);
                break;
            case 14:
                value = str.substring(pos, pos + 4);
                break;
            case 15:
                value = str.substring(pos, pos + 4);
                break;
            case 22:
                value = str.substring(pos, pos + 4);
                break;
            case 23:
                value = str.substring(pos, pos + 4);
                break;
            case 25:
                value = str.substring(pos, pos + 2);
                break;
            case 26:
                value = str.substring(pos, pos + 2);
                break;
            case 32:
                value = parseVarField(str, pos, 2, ISODataType.BCD);
                break;
            case 35:
                value = parseVarField(str, pos, 2, ISODataType.BCD);
                break;
            case 36:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 37:
                value = str.substring(pos, pos + 24);
                break;
            case 38:
                value = str.substring(pos, pos + 12);
                break;
            case 39:
                value = str.substring(pos, pos + 4);
                break;
            case 41:
                value = str.substring(pos, pos + 16);
                break;
            case 42:
                value = str.substring(pos, pos + 30);
                break;
            case 43:
                value = str.substring(pos, pos + 80);
                break;
            case 44:
                value = parseVarField(str, pos, 2, ISODataType.ASCII);
                break;
            case 48:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 49:
                value = str.substring(pos, pos + 6);
                break;
            case 52:
                value = str.substring(pos, pos + 16);
                break;
            case 53:
                value = str.substring(pos, pos + 16);
                break;
            case 54:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 55:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 56:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 58:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 60:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 61:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 62:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 63:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 64:
                value = str.substring(pos, pos + 16);
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Returns the length prefix together with the data, so the whole returned string is what the
     * caller's cursor must skip. Any n other than 2 reads a four-character prefix.
     */
    public static String parseVarField(String str, int pos, int n, ISODataType type) {
        int len = 0;
        String l = null;
        // the length prefix takes 2 hex chars for LL fields, 4 for LLL fields
        if (n == 2) {
            l = str.substring(pos, pos + 2);
            // Integer.parseInt reads the prefix as decimal, so a prefix containing A to F throws
            // NumberFormatException.
            len = Integer.parseInt(l);
        } else {
            l = str.substring(pos, pos + 4);
            len = Integer.parseInt(l);
        }
        // ASCII data takes two hex characters per counted byte: prefix "0003" followed by "414243"
        // gives len 3, and all 10 characters are returned.
        if (type == ISODataType.ASCII) {
            return str.substring(pos, l.length() + pos + len * 2);
        } else if (len % 2 == 0) {
            return str.substring(pos, l.length() + pos + len);
        } else {
            return str.substring(pos, l.length() + pos + len + 1);
        }
    }

    /**
     * Field table used by parseSecondaryBitmapFields. It differs from parseField in reading fields
     * 2 and 35 as ASCII and in handling field 46 as an LLL ASCII field. The switch unboxes the
     * Integer argument, so a null field throws NullPointerException.
     */
    private static String parseBoxedField(String str, int pos, Integer field) {
        String value = "";
        switch (field) {
            case 2:
                value = parseVarField(str, pos, 2, ISODataType.ASCII);
                break;
            case 3:
                value = str.substring(pos, pos + 6);
                break;
            case 4:
                value = str.substring(pos, pos + 12);
                break;
            case 11:
                value = str.substring(pos, pos + 6);
                break;
            case 12:
                value = str.substring(pos, pos + 6);
                break;
            case 13:
                value = str.substring(pos, pos + 4);
                break;
            case 14:
                value = str.substring(pos, pos + 4);
                break;
            case 15:
                value = str.substring(pos, pos + 4);
                break;
            case 22:
                value = str.substring(pos, pos + 4);
                break;
            case 23:
                value = str.substring(pos, pos + 4);
                break;
            case 25:
                value = str.substring(pos, pos + 2);
                break;
            case 26:
                value = str.substring(pos, pos + 2);
                break;
            case 32:
                value = parseVarField(str, pos, 2, ISODataType.BCD);
                break;
            case 35:
                value = parseVarField(str, pos, 2, ISODataType.ASCII);
                break;
            case 36:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 37:
                value = str.substring(pos, pos + 24);
                break;
            case 38:
                value = str.substring(pos, pos + 12);
                break;
            case 39:
                value = str.substring(pos, pos + 4);
                break;
            case 41:
                value = str.substring(pos, pos + 16);
                break;
            case 42:
                value = str.substring(pos, pos + 30);
                break;
            case 43:
                value = str.substring(pos, pos + 80);
                break;
            case 44:
                value = parseVarField(str, pos, 2, ISODataType.ASCII);
                break;
            case 46:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 48:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 49:
                value = str.substring(pos, pos + 6);
                break;
            case 52:
                value = str.substring(pos, pos + 16);
                break;
            case 53:
                value = str.substring(pos, pos + 16);
                break;
            case 54:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 55:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 56:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 58:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 60:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 61:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 62:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 63:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 64:
                value = str.substring(pos, pos + 16);
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Expands a bitmap hex string into the 1-based numbers of its set bits, with the most
     * significant bit of the first byte as field 1. Example: "7020000000000000" holds the bytes
     * 0x70 and 0x20, which give fields 2, 3, 4 and 11.
     */
    public static ArrayList<Integer> parseBitmap(String str) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        // Exactly 16 hex characters is a primary-only bitmap of 64 bits. Any other length is read
        // as 32 characters covering fields 1 to 128, so a shorter string throws
        // StringIndexOutOfBoundsException.
        if (str.length() == 16) {
            int n = 0;
            for (int i = 0; i < 8; i++) {
                // Each pair of hex characters is one bitmap byte. Bits are tested from 0x80
                // downward, so the field numbers come out in ascending order.
                int b = Integer.parseInt(str.substring(2 * i, 2 * (i + 1)), 16);
                for (int j = 0; j < 8; j++) {
                    n++;
                    if ((b & (0x80 >> j)) != 0) {
                        list.add(n);
                    }
                }
            }
        } else {
            int n = 0;
            for (int i = 0; i < 16; i++) {
                int b = Integer.parseInt(str.substring(2 * i, 2 * (i + 1)), 16);
                for (int j = 0; j < 8; j++) {
                    n++;
                    if ((b & (0x80 >> j)) != 0) {
                        list.add(n);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Reads the values of the listed fields, in list order, with the parseFieldAlt2 table. pos is
     * the bitmap length in hex characters. The 30 added to it is the offset at which
     * parseMessageBitmapPlain takes the bitmap, so p starts on the first field after the bitmap.
     */
    public static HashMap<Integer, String> parseBitmapFields(String str, int pos, ArrayList<Integer> list) {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        int p = pos + 30;
        Iterator<Integer> it = list.iterator();
        while (it.hasNext()) {
            Integer field = (Integer) it.next();
            String value = parseFieldAlt2(str, p, field);
            map.put(field, value);
            // Advancing by the returned length works because variable fields come back with their
            // prefix. A field with no case returns an empty string and leaves p where it was.
            p += value.length();

        }
        return map;
    }

    /**
     * Sets the bit for a 1-based field number, most significant bit first. For field 11: index
     * (11-1)/8 = 1, offset 10 % 8 = 2, mask 0x80 >> 2 = 0x20, so bitmap[1] gets 0x20. The array
     * must be long enough for the field, and because of the OR a repeated call changes nothing.
     */
    public static void setBit(byte[] bitmap, int field) {
        int index = (field - 1) / 8;
        int offset = (field - 1) % 8;
        int fb = 0x80 >> offset;
        bitmap[index] |= fb;
    }

    /**
     * Formats len as zero-padded decimal, two digits when n is 2 and four when n is 3, so 37
     * becomes "37" or "0037". Those ASCII digits are handed to Utils.packHex. Any other n formats
     * an empty string.
     */
    public static byte[] encodeLength(int n, int len) {
        String a = "";
        if (n == 2) {
            a = twoDigitFormat.format(len);
        } else if (n == 3) {
            a = fourDigitFormat.format(len);
        }
        return Utils.packHex(a.getBytes());

    }

    /**
     * Builds a variable field as a length prefix followed by the data. The prefix comes from len
     * as given and is not measured from v. The caller must therefore pass the count that
     * parseVarField reads back: digits for BCD, bytes for ASCII. n selects the prefix width as in
     * encodeLength.
     */
    public static byte[] encodeField(int n, int len, ISODataType type, String v) {

        byte[] ret = null;

        try {
            String a = "";
            if (n == 2) {
                a = twoDigitFormat.format(len);
            } else if (n == 3) {
                a = fourDigitFormat.format(len);
            }
            byte[] l = Utils.packHex(a.getBytes());
            byte[] d;
            if (type == ISODataType.BCD) {
                // An odd digit string gets a trailing 0 so that it fills whole bytes; "12345" is
                // packed as "123450", while the prefix still states the len passed in.
                if (v.length() % 2 != 0) {
                    v += "0";
                }
                d = Utils.packHex(v.getBytes());
            } else {
                // Non-BCD values are encoded as GBK, in which a Chinese character takes two bytes,
                // and the caller-supplied len must count those bytes.
                d = v.getBytes("gbk");
            }
            ret = new byte[l.length + d.length];
            System.arraycopy(l, 0, ret, 0, l.length);
            System.arraycopy(d, 0, ret, l.length, d.length);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;

    }

    /**
     * Computes a request MAC over the built message minus its first 13 bytes. Field 64 is appended
     * to the caller's list for the duration of the call, so the MAC input has bitmap bit 64 set.
     * The list is modified while the method runs. Any field 1 that buildBitmap inserts stays in
     * the list afterwards.
     */
    public static byte[] calculateMacSkip13(PINPadDevice pinPadDevice, String tpdu, String header, ArrayList<ISO8583Field> fieldList) {
        ISO8583Field field_64 = new ISO8583Field(64);
        fieldList.add(field_64);

        byte[] message = ISO8583Util.buildMessage(header, tpdu, fieldList);// 最终的数据报文

        byte[] macData = null;
        // The MAC input is padded with zero bytes to a multiple of 8. For example, a 100-byte
        // message leaves 87 bytes after the skip, so i = 1 and macData is 88 bytes. Its last byte
        // stays 0 from array initialisation.
        int messageLen = message.length - 13;
        int i = 0;
        if (messageLen % 8 != 0) {
            i = 8 - messageLen % 8;
        }
        macData = new byte[messageLen + i];
        System.arraycopy(message, 13, macData, 0, macData.length - i);

        byte[] mac = new byte[8];
        KeyInfo keyInfo = new KeyInfo(0, 22, 25, 2);

        try {
            pinPadDevice.open();
            LogUtil.log("test-macData长度", macData.length + "");
            // Mode 0 is passed to calculateMac here; calculateMacSkip7 uses the same key info with
            // 0x65.
            mac = pinPadDevice.calculateMac(keyInfo, 0, macData);

        } catch (DeviceException e) {
            // A device error leaves as whatever LangUtil.wrap returns, and the finally block still
            // closes the device. A failure to close is only printed, so it does not replace the
            // original error.
            throw LangUtil.wrap(e, "MAC计算失败。");

        } finally {
            try {
                pinPadDevice.close();
            } catch (DeviceException e) {
                e.printStackTrace();
            }
        }
        LogUtil.log("macData", Utils.bytesToHex(macData));
        // remove(Object) drops the first element equal to field_64. The list is left with its
        // earlier fields plus any inserted field 1.
        fieldList.remove(field_64);


        // Keeps the first 16 hex characters of the device result's hex form and converts them back
        // to bytes. Sixteen hex characters is the width every parser reads for field 64.
        return HEX.hexToBytes(HEX.bytesToHex(mac).substring(0, 16));
    }

    /**
     * 对TRACK DATA加密。
     */
    public static byte[] encryptTrackData(PINPadDevice pinPadDevice, byte[] track, int n) {
        // Encrypts the track bytes on the PIN pad and returns them behind an encodeLength(n, ...)
        // prefix. The prefix counts the encrypted bytes, not the original track length.
        KeyInfo keyInfo = new KeyInfo(1, 22, 24, 5);
        byte[] trackCrypt = null;
        try {
            pinPadDevice.open();
            // A track whose length is not a multiple of 8 is copied into a zeroed buffer rounded
            // up to the next multiple; 19 bytes become 24, with five trailing zero bytes.
            if (track.length % 8 != 0) {
                int len = (track.length / 8 + 1) * 8;
                byte[] track1 = new byte[len];
                System.arraycopy(track, 0, track1, 0, track.length);
                trackCrypt = pinPadDevice.encryptData(keyInfo, track1);
            } else {
                trackCrypt = pinPadDevice.encryptData(keyInfo, track);
            }
        } catch (DeviceException e) {
            throw LangUtil.wrap(e, "track加密失败。");
        } finally {
            try {
                pinPadDevice.close();
            } catch (DeviceException e) {
                e.printStackTrace();
            }
        }
        byte[] ret = null;
        // trackCrypt is set here because every DeviceException has already left the method through
        // LangUtil.wrap.
        byte[] l = encodeLength(n, trackCrypt.length);
        ret = new byte[l.length + trackCrypt.length];
        System.arraycopy(l, 0, ret, 0, l.length);
        System.arraycopy(trackCrypt, 0, ret, l.length, trackCrypt.length);
        return ret;
    }

    /**
     * Serialises a request: two length bytes, the packed mi (header) and tpdu strings, the bitmap,
     * then each field's data bytes in list order. The bitmap is built from the same list, so
     * fields must already be in ascending number order for their data to line up with their bits.
     * Everything is assembled in a 1024-byte buffer, and a message that would exceed it makes
     * System.arraycopy throw IndexOutOfBoundsException.
     */
    public static byte[] buildMessage(String mi, String tpdu,
                                      ArrayList<ISO8583Field> fieldList) {
        byte[] temp = new byte[1024];
        byte[] b_mi = Utils.packHex(mi.getBytes());
        byte[] b_tpdu = Utils.packHex(tpdu.getBytes());
        // buildBitmap runs before the copy loop because it may insert field 1 at the head of
        // fieldList.
        byte[] b_bitmap = buildBitmap(fieldList);
        byte[] message = null;
        Arrays.fill(temp, (byte) 0x00);
        int len;
        // Content starts at index 2, which leaves room for the length bytes written last.
        System.arraycopy(b_mi, 0, temp, 2, b_mi.length);
        len = b_mi.length + 2;
        System.arraycopy(b_tpdu, 0, temp, len, b_tpdu.length);
        len += b_tpdu.length;
        System.arraycopy(b_bitmap, 0, temp, len, b_bitmap.length);
        len += b_bitmap.length;
        Iterator<ISO8583Field> it = fieldList.iterator();
        while (it.hasNext()) {
            ISO8583Field field = (ISO8583Field) it.next();
            field.getFieldNo();
            byte[] b = field.getData();
            // A field with null data sets only its bitmap bit and contributes no bytes.
            if (b == null) {
                continue;
            }
            System.arraycopy(b, 0, temp, len, b.length);
            len += b.length;
        }

        // two leading bytes carry the message length, excluding themselves
        len = len - 2;
        // The length is big-endian over two bytes: 118 content bytes give 0x00 0x76, and 300 give
        // 0x01 0x2C.
        temp[0] = (byte) (len / 256);
        temp[1] = (byte) (len % 256);

        message = new byte[len + 2];
        System.arraycopy(temp, 0, message, 0, len + 2);
        return message;
    }

    /**
     * Same layout as buildMessage, except that a fixed packed constant and the bytes of
     * blockNumber sit between the header and the caller's tpdu. blockNumber is copied as
     * String.getBytes() output in the platform default charset and is not packed. The same
     * ordering and 1024-byte limits apply.
     */
    public static byte[] buildMessageWithExtra(String mi, String tpdu,
                                               ArrayList<ISO8583Field> fieldList, String blockNumber) {
        byte[] temp = new byte[1024];
        byte[] b_mi = Utils.packHex(mi.getBytes());
        byte[] b_tpdu = Utils.packHex("900200000000".getBytes());
        byte[] b_fixed = blockNumber.getBytes();
        byte[] b_tpdu2 = Utils.packHex(tpdu.getBytes());
        byte[] b_bitmap = buildBitmap(fieldList);
        byte[] message = null;

        Arrays.fill(temp, (byte) 0x00);
        int len = 0;
        System.arraycopy(b_mi, 0, temp, 2, b_mi.length);
        len = b_mi.length + 2;
        System.arraycopy(b_tpdu, 0, temp, len, b_tpdu.length);
        len += b_tpdu.length;
        System.arraycopy(b_fixed, 0, temp, len, b_fixed.length);
        len += b_fixed.length;
        System.arraycopy(b_tpdu2, 0, temp, len, b_tpdu2.length);
        len += b_tpdu2.length;
        System.arraycopy(b_bitmap, 0, temp, len, b_bitmap.length);
        len += b_bitmap.length;

        for (ISO8583Field field : fieldList) {
            field.getFieldNo();
            byte[] b = field.getData();
            if (b == null) {
                continue;
            }
            System.arraycopy(b, 0, temp, len, b.length);
            len += b.length;
        }

        len -= 2;
        temp[0] = (byte) (len / 256);
        temp[1] = (byte) (len % 256);

        message = new byte[len + 2];
        System.arraycopy(temp, 0, message, 0, len + 2);
        return message;
    }

    /**
     * Returns an 8-byte bitmap, or 16 bytes when any field number exceeds 64, with a bit set for
     * every field in the list. It mutates the caller's list: on the 16-byte path field 1 is
     * inserted at index 0, and a second call on the same list inserts another. An empty list
     * leaves bitmap null.
     */
    public static byte[] buildBitmap(ArrayList<ISO8583Field> list) {
        byte[] bitmap = null;
        Iterator<ISO8583Field> it = list.iterator();
        while (it.hasNext()) {
            ISO8583Field field = (ISO8583Field) it.next();
            if (field.getFieldNo() > 64) {
                // a field beyond 64 needs the secondary bitmap, flagged by bit 1
                bitmap = new byte[16];
                // The inserted entry makes the second loop set bit 1. Breaking right away has two
                // effects: the 16-byte array is not replaced by the 8-byte allocation below, and
                // the iterator is not advanced after the list was modified, which would throw
                // ConcurrentModificationException.
                list.add(0, new ISO8583Field(1, null));
                break;
            }
            // Reallocated for each field, so the last assignment before the loop ends decides the
            // size.
            bitmap = new byte[8];
        }

        Iterator<ISO8583Field> i = list.iterator();
        while (i.hasNext()) {
            ISO8583Field field = (ISO8583Field) i.next();
            ISO8583Util.setBit(bitmap, field.getFieldNo());
        }
        return bitmap;
    }

    /**
     * Same table as parseField except field 62, which is read through parseVarFieldDoubled;
     * parseBitmapFieldsAlt2 walks fields with this table.
     */
    public static String parseFieldAlt(String str, int pos, int field) {
        String value = "";
        switch (field) {
            case 2:
                value = parseVarField(str, pos, 2, ISODataType.BCD);
                break;
            case 3:
                value = str.substring(pos, pos + 6);
                break;
            case 4:
                value = str.substring(pos, pos + 12);
                break;
            case 11:
                value = str.substring(pos, pos + 6);
                break;
            case 12:
                value = str.substring(pos, pos + 6);
                break;
            case 13:
                value = str.substring(pos, pos + 4);
                break;
            case 14:
                value = str.substring(pos, pos + 4);
                break;
            case 15:
                value = str.substring(pos, pos + 4);
                break;
            case 22:
                value = str.substring(pos, pos + 4);
                break;
            case 23:
                value = str.substring(pos, pos + 4);
                break;
            case 25:
                value = str.substring(pos, pos + 2);
                break;
            case 26:
                value = str.substring(pos, pos + 2);
                break;
            case 32:
                value = parseVarField(str, pos, 2, ISODataType.BCD);
                break;
            case 35:
                value = parseVarField(str, pos, 2, ISODataType.BCD);
                break;
            case 36:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 37:
                value = str.substring(pos, pos + 24);
                break;
            case 38:
                value = str.substring(pos, pos + 12);
                break;
            case 39:
                value = str.substring(pos, pos + 4);
                break;
            case 41:
                value = str.substring(pos, pos + 16);
                break;
            case 42:
                value = str.substring(pos, pos + 30);
                break;
            case 43:
                value = str.substring(pos, pos + 80);
                break;
            case 44:
                value = parseVarField(str, pos, 2, ISODataType.ASCII);
                break;
            case 48:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 49:
                value = str.substring(pos, pos + 6);
                break;
            case 52:
                value = str.substring(pos, pos + 16);
                break;
            case 53:
                value = str.substring(pos, pos + 16);
                break;
            case 54:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 55:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 56:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 58:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 60:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 61:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 62:
                value = parseVarFieldDoubled(str, pos, 3, ISODataType.BCD);
                break;
            case 63:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 64:
                value = str.substring(pos, pos + 16);
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Like parseVarField, but the prefix counts units of two, so len is doubled before use. On the
     * BCD path the prefix "0012" gives 24 hex characters of data, 28 returned in total. Because
     * the doubled count is always even, the padding branch is never reached. On the ASCII path,
     * four hex characters are read per counted unit.
     */
    public static String parseVarFieldDoubled(String str, int pos, int n, ISODataType type) {
        int len = 0;
        String l = null;
        if (n == 2) {
            l = str.substring(pos, pos + 2);
            len = Integer.parseInt(l);
        } else {
            l = str.substring(pos, pos + 4);
            len = Integer.parseInt(l);
        }
        int entryLen = len * 2;
        if (type == ISODataType.ASCII) {
            return str.substring(pos, l.length() + pos + entryLen * 2);
        } else if (entryLen % 2 == 0) {
            return str.substring(pos, l.length() + pos + entryLen);
        } else {
            return str.substring(pos, l.length() + pos + entryLen + 1);
        }
    }

    /**
     * Parses a response whose bitmap starts at hex offset 30 and whose fields are read with the
     * parseField table. The high bit of the first bitmap byte chooses the width: "60" leaves it
     * clear and 16 hex characters are taken, while "E0" sets it and 32 are taken. The field
     * numbers are printed to standard output before the fields are parsed.
     */
    public static HashMap<Integer, String> parseMessageBitmap(String str) {
        String bitmapString;
        int b = Integer.parseInt(str.substring(30, 32), 16);
        if ((b & 0x80) == 0) {
            bitmapString = str.substring(30, 46);
        } else {
            bitmapString = str.substring(30, 62);
        }
        ArrayList<Integer> list = parseBitmap(bitmapString);
        Iterator<Integer> it = list.iterator();

        while (it.hasNext()) {
            Integer i = (Integer) it.next();
            System.out.println(i);
        }
        // Passing the bitmap length as pos makes parseBitmapFieldsAlt start at 30 + 16 or 30 + 32,
        // right after the bitmap.
        return parseBitmapFieldsAlt(str, bitmapString.length(), list);
    }

    /**
     * Same walk as parseBitmapFields, with p starting at pos + 30, but values are read with the
     * parseField table.
     */
    public static HashMap<Integer, String> parseBitmapFieldsAlt(String str, int pos, ArrayList<Integer> list) {
        HashMap<Integer, String> ret = new HashMap<Integer, String>();
        int p = pos + 30;
        Iterator<Integer> it = list.iterator();
        while (it.hasNext()) {
            Integer field = (Integer) it.next();
            String value = parseField(str, p, field);
            ret.put(field, value);
            p += value.length();
        }
        return ret;
    }

    /**
     * Same procedure as calculateMacSkip13, but the MAC covers the message from byte 7 onward and
     * calculateMac receives mode 0x65. The padding, the list handling and the truncation to 16 hex
     * characters are unchanged.
     */
    public static byte[] calculateMacSkip7(PINPadDevice pinPadDevice, String tpdu, String header, ArrayList<ISO8583Field> fieldList) {
        ISO8583Field field_64 = new ISO8583Field(64);
        fieldList.add(field_64);
        byte[] message = ISO8583Util.buildMessage(header,
                tpdu, fieldList);// 最终的数据报文
        byte[] macData = null;
        // For example, a 100-byte message leaves 93 bytes after the skip, so i = 3 and macData is
        // 96 bytes.
        int messageLen = message.length - 7;
        int i = 0;
        if (messageLen % 8 != 0) {
            i = 8 - messageLen % 8;
        }
        macData = new byte[messageLen + i];
        System.arraycopy(message, 7, macData, 0, macData.length - i);
        byte[] mac = new byte[8];
        KeyInfo keyInfo = new KeyInfo(0,
                22, 25, 2);

        try {
            pinPadDevice.open();
            LogUtil.log("sample-pos", macData.length + "");
            mac = pinPadDevice.calculateMac(keyInfo, 0x65, macData);

        } catch (DeviceException e) {
            throw LangUtil.wrap(e, "MAC计算失败。");
        } finally {
            try {
                pinPadDevice.close();
            } catch (DeviceException e) {
                e.printStackTrace();
            }
        }
        LogUtil.log("macData", Utils.bytesToHex(macData));
        fieldList.remove(field_64);

        return HEX.hexToBytes(HEX.bytesToHex(mac).substring(0, 16));
    }

    /**
     * Same table as parseField except field 61, which is read as ASCII with two hex characters per
     * counted byte; parseBitmapFields walks fields with this table.
     */
    public static String parseFieldAlt2(String str, int pos, int field) {
        String value = "";
        switch (field) {
            case 2:
                value = parseVarField(str, pos, 2, ISODataType.BCD);
                break;
            case 3:
                value = str.substring(pos, pos + 6);
                break;
            case 4:
                value = str.substring(pos, pos + 12);
                break;
            case 11:
                value = str.substring(pos, pos + 6);
                break;
            case 12:
                value = str.substring(pos, pos + 6);
                break;
            case 13:
                value = str.substring(pos, pos + 4);
                break;
            case 14:
                value = str.substring(pos, pos + 4);
                break;
            case 15:
                value = str.substring(pos, pos + 4);
                break;
            case 22:
                value = str.substring(pos, pos + 4);
                break;
            case 23:
                value = str.substring(pos, pos + 4);
                break;
            case 25:
                value = str.substring(pos, pos + 2);
                break;
            case 26:
                value = str.substring(pos, pos + 2);
                break;
            case 32:
                value = parseVarField(str, pos, 2, ISODataType.BCD);
                break;
            case 35:
                value = parseVarField(str, pos, 2, ISODataType.BCD);
                break;
            case 36:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 37:
                value = str.substring(pos, pos + 24);
                break;
            case 38:
                value = str.substring(pos, pos + 12);
                break;
            case 39:
                value = str.substring(pos, pos + 4);
                break;
            case 41:
                value = str.substring(pos, pos + 16);
                break;
            case 42:
                value = str.substring(pos, pos + 30);
                break;
            case 43:
                value = str.substring(pos, pos + 80);
                break;
            case 44:
                value = parseVarField(str, pos, 2, ISODataType.ASCII);
                break;
            case 48:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 49:
                value = str.substring(pos, pos + 6);
                break;
            case 52:
                value = str.substring(pos, pos + 16);
                break;
            case 53:
                value = str.substring(pos, pos + 16);
                break;
            case 54:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 55:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 56:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 58:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 60:
                value = parseVarField(str, pos, 3, ISODataType.BCD);
                break;
            case 61:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 62:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 63:
                value = parseVarField(str, pos, 3, ISODataType.ASCII);
                break;
            case 64:
                value = str.substring(pos, pos + 16);
                break;
            default:
                break;
        }
        return value;
    }

    /**
     * Parses a message whose bitmap sits at hex offset 76 and always spans 16 hex characters, so
     * only fields 1 to 64 can be listed. The fields are then read with the parseBoxedField table
     * from offset 92. The field numbers are printed to standard output first.
     */
    public static HashMap<Integer, String> parseSecondaryBitmap(String str) {
        String bitmapString = str.substring(76, 92);
        ArrayList<Integer> list = parseBitmap(bitmapString);
        Iterator<Integer> it = list.iterator();

        while (it.hasNext()) {
            Integer i = (Integer) it.next();
            System.out.println(i);
        }
        return parseSecondaryBitmapFields(str, bitmapString.length(), list);
    }

    /**
     * Starts at 76 plus the bitmap length, which for parseSecondaryBitmap is offset 92. A set bit
     * 1 lists field 1, which parseBoxedField maps to an empty string, so the cursor does not move
     * for it.
     */
    public static HashMap<Integer, String> parseSecondaryBitmapFields(String str, int pos, ArrayList<Integer> list) {
        HashMap<Integer, String> ret = new HashMap<Integer, String>();
        int p = pos + 76;
        Iterator<Integer> it = list.iterator();
        while (it.hasNext()) {
            Integer field = (Integer) it.next();
            String value = parseBoxedField(str, p, field);
            ret.put(field, value);

            p += value.length();
        }
        return ret;
    }

    /**
     * Same procedure as parseMessageBitmap: bitmap at hex offset 30, width chosen by its high bit,
     * field numbers printed, then fields read through parseBitmapFieldsAlt and the parseField
     * table.
     */
    public static HashMap<Integer, String> parseMessageBitmapAlt(String str) {
        String bitmapString;
        int b = Integer.parseInt(str.substring(30, 32), 16);
        if ((b & 0x80) == 0)
            bitmapString = str.substring(30, 30 + 16);
        else {
            bitmapString = str.substring(30, 62);
        }
        ArrayList<Integer> list = parseBitmap(bitmapString);
        Iterator<Integer> it = list.iterator();

        while (it.hasNext()) {
            Integer i = (Integer) it.next();
            System.out.println(i);
        }
        return parseBitmapFieldsAlt(str, bitmapString.length(), list);
    }

    /**
     * Field walk starting at hex offset pos + 76 with the parseFieldAlt table; with the
     * 16-character bitmap from parseSecondaryBitmapAlt, reading starts at 92.
     */
    public static HashMap<Integer, String> parseBitmapFieldsAlt2(String str, int pos, ArrayList<Integer> list) {
        HashMap<Integer, String> ret = new HashMap<Integer, String>();
        int p = pos + 76;
        Iterator<Integer> it = list.iterator();
        while (it.hasNext()) {
            Integer field = (Integer) it.next();
            String value = parseFieldAlt(str, p, field);
            ret.put(field, value);
            p += value.length();
        }
        return ret;
    }

    /**
     * Counterpart of parseSecondaryBitmap that reads the fields with parseFieldAlt, so field 62
     * goes through the doubled length count and fields 2, 35 and 46 follow parseField rather than
     * parseBoxedField.
     */
    public static HashMap<Integer, String> parseSecondaryBitmapAlt(String str) {
        String bitmapString = str.substring(76, 92);
        ArrayList<Integer> list = parseBitmap(bitmapString);
        Iterator<Integer> it = list.iterator();

        while (it.hasNext()) {
            Integer i = (Integer) it.next();
            System.out.println(i);
        }
        return parseBitmapFieldsAlt2(str, bitmapString.length(), list);
    }

    /**
     * Takes the bitmap at hex offset 30 as parseMessageBitmap does. The fields are read through
     * parseBitmapFields and the parseFieldAlt2 table, where field 61 is ASCII.
     */
    public static HashMap<Integer, String> parseMessageBitmapPlain(String str) {

        String bitmapString;
        int b = Integer.parseInt(str.substring(30, 32), 16);
        if ((b & 0x80) == 0) {
            bitmapString = str.substring(30, 46);
        } else {
            bitmapString = str.substring(30, 62);
        }
        ArrayList<Integer> list = parseBitmap(bitmapString);
        Iterator<Integer> it = list.iterator();

        while (it.hasNext()) {
            Integer i = (Integer) it.next();
            System.out.println(i);
        }
        return parseBitmapFields(str, bitmapString.length(), list);
    }


}
