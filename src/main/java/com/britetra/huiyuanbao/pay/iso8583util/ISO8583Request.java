/*
 * Builds ISO 8583 request messages for a payment terminal, one static method per transaction kind.
 * Each builder fills a list of ISO8583Field objects in ascending field number order. Numeric
 * strings are mostly passed through Utils.packBcd, and variable-length fields go through
 * ISO8583Util.buildField with a declared length. Every builder but buildNetworkRequest then has
 * ISO8583Util.calculateMac compute field 64 with the Pinpad over the message type, TPDU and fields
 * so far. It logs the fields and passes the same TPDU, type and list to ISO8583Util.buildMessage.
 * Field 11 is the HHmmss time, so two requests in the same second share it.
 */
package com.britetra.huiyuanbao.pay.iso8583util;

import android.util.Log;

import com.britetra.huiyuanbao.pay.utils.Utils;
import com.landicorp.android.eptapi.pinpad.Pinpad;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ISO8583Request {

    /**
     * Shared formatter for the six-digit time in fields 11 and 12, e.g. 09:05:07 becomes "090507".
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    private static DecimalFormat format2 = new DecimalFormat("00");
    /**
     * Zero-pads card sequence numbers to four digits for field 23, e.g. 1 becomes "0001".
     */
    private static DecimalFormat format4 = new DecimalFormat("0000");
    /**
     * Default TPDU used, both as MAC input and in the message, by buildSimpleRequest,
     * buildFieldRequest and buildNetworkRequest; the other builders take the TPDU as an argument.
     */
    private static String tpdu = "6000000000600000000000";
    /**
     * Holds the time string buildSecureRequest last placed in field 12; each call overwrites it.
     */
    private static String lastTransmitTime;

    /**
     * Builds a 0200 message with processing code 360000, the current time, terminal and merchant
     * numbers and a MAC. posnum and merchantNo must be non-null because getBytes is called on
     * them.
     */
    public static byte[] buildSimpleRequest(Pinpad epp, String posnum, String merchantNo) {
        Log.e("Test-报文终端号",posnum);
        Date now = new Date();
        List<ISO8583Field> simpleRequestField = new ArrayList<>();
        ISO8583Field field3 = new ISO8583Field(3);
        field3.setFieldData(Utils.packBcd("360000".getBytes()));
        simpleRequestField.add(field3);
        ISO8583Field field11 = new ISO8583Field(11);
        field11.setFieldData(Utils.packBcd(timeFormat.format(now).getBytes()));
        simpleRequestField.add(field11);
        ISO8583Field field41 = new ISO8583Field(41);
        // Fields 41 and 42 are sent as the strings' raw bytes in the platform default charset, not
        // BCD-packed.
        field41.setFieldData(posnum.getBytes());
        simpleRequestField.add(field41);
        ISO8583Field field42 = new ISO8583Field(42);
        field42.setFieldData(merchantNo.getBytes());
        simpleRequestField.add(field42);
        // The MAC is computed before field 64 is added, so it covers fields 3, 11, 41 and 42; any
        // field meant to be covered must be added above this call.
        byte[] field64Data = ISO8583Util.calculateMac(epp, "0200", tpdu, simpleRequestField);
        ISO8583Field field64 = new ISO8583Field(64);
        field64.setFieldData(field64Data);
        simpleRequestField.add(field64);
        // Every field is logged in hex, MAC included, since none of these fields hold card or PIN
        // data.
        for (ISO8583Field iso8583 : simpleRequestField) {
            Log.e(iso8583.getFieldNumber() + "", Utils.bytesToHex(iso8583.getFieldData()));
        }
        byte[] message = ISO8583Util.buildMessage(tpdu, "0200", simpleRequestField);
        return message;
    }
    /**
     * Same layout as buildSimpleRequest but with processing code 380000 and an extra field 62
     * between field 42 and the MAC.
     */
    public static byte[] buildFieldRequest(Pinpad epp, String posnum, String merchantNo,String juli,String field62Second) {
        Log.e("Test-报文终端号",posnum);
        Date now = new Date();
        List<ISO8583Field> simpleRequestField = new ArrayList<>();
        ISO8583Field field3 = new ISO8583Field(3);
        field3.setFieldData(Utils.packBcd("380000".getBytes()));
        simpleRequestField.add(field3);
        ISO8583Field field11 = new ISO8583Field(11);
        field11.setFieldData(Utils.packBcd(timeFormat.format(now).getBytes()));
        simpleRequestField.add(field11);
        ISO8583Field field41 = new ISO8583Field(41);
        field41.setFieldData(posnum.getBytes());
        simpleRequestField.add(field41);
        ISO8583Field field42 = new ISO8583Field(42);
        field42.setFieldData(merchantNo.getBytes());
        simpleRequestField.add(field42);
        ISO8583Field field62=new ISO8583Field(62);
        // Field 62 is juli followed by field62Second, sent as ASCII with its full character count
        // as the declared length, e.g. "12" and "345" give "12345" with length 5.
        field62.setFieldData(ISO8583Util.buildField(3,(juli+field62Second).length() ,ISODataType.ASCII,juli+field62Second));
        simpleRequestField.add(field62);
        // Field 62 is already in the list here, so it is part of the MAC input.
        byte[] field64Data = ISO8583Util.calculateMac(epp, "0200", tpdu, simpleRequestField);
        ISO8583Field field64 = new ISO8583Field(64);
        field64.setFieldData(field64Data);
        simpleRequestField.add(field64);
        for (ISO8583Field iso8583 : simpleRequestField) {
            Log.e(iso8583.getFieldNumber() + "", Utils.bytesToHex(iso8583.getFieldData()));
        }
        byte[] message = ISO8583Util.buildMessage(tpdu, "0200", simpleRequestField);
        return message;
    }

    /**
     * 退货
     *
     * @param epp               PinPad实例
     * @param pan               主账号
     * @param amount            交易金额，n12
     * @param messageType       报文类型
     * @param tpduHeader        TPDU
     * @param merchantNo        商户号
     * @param posNo             受卡终端号
     * @param track2            二磁道数据
     * @param track3            三磁道数据
     * @param pinBlock          密码数据，有密码时上送
     * @param expiryDate        卡片有效期
     * @param cardSeqNo         卡片序列号
     * @param field61First      第61域第一部分
     * @param field61Second     第61域第二部分
     * @param field61Third      第61域第三部分
     * @param isFirstProcess    是则服务点输入方式为02，否则为05
     * @param hasPin            有无密码
     * @param isCard            决定第60域类型，是则同时上送第62域终端号
     * @return
     */
    public static byte[] buildPaymentRequest(Pinpad epp, String pan, String amount, String messageType, String tpduHeader,
                                             String merchantNo, String posNo, String track2,
                                             String track3, String pinBlock, String expiryDate,
                                             String cardSeqNo, String field61First, String field61Second,
                                             String field61Third,
                                             boolean isFirstProcess, boolean hasPin,boolean isCard) {

        // Optional fields 2, 14, 23, 35 and 36 are skipped when Utils.isEmpty reports their string
        // empty; fields 26, 52 and 62 depend on the flags instead.
        List<ISO8583Field> simpleRequestField = new ArrayList<>();
        if (!Utils.isEmpty(pan)) {
            ISO8583Field field2 = new ISO8583Field(2);
            // The PAN's declared length is its digit count, e.g. a 16-digit card number declares
            // 16.
            field2.setFieldData(ISO8583Util.buildField(2, pan.length(), ISODataType.BCD, pan));
            simpleRequestField.add(field2);
        }
        ISO8583Field field3 = new ISO8583Field(3);
        field3.setFieldData(Utils.packBcd("200000".getBytes()));
        simpleRequestField.add(field3);

        ISO8583Field field4 = new ISO8583Field(4);
        // amount is packed as given, so callers must already zero-pad it to twelve digits, e.g.
        // "000000001000".
        field4.setFieldData(Utils.packBcd(amount.getBytes()));
        simpleRequestField.add(field4);

        ISO8583Field field11 = new ISO8583Field(11);
        field11.setFieldData(Utils.packBcd(timeFormat.format(new Date()).getBytes()));
        simpleRequestField.add(field11);

        if (!Utils.isEmpty(expiryDate)) {
            // Only the first four characters of a longer expiry value are kept, so a six-character
            // value loses its last two.
            if (expiryDate.length() > 4) {
                expiryDate = expiryDate.substring(0, 4);
            }
            ISO8583Field field14 = new ISO8583Field(14);
            field14.setFieldData(Utils.packBcd(expiryDate.getBytes()));
            simpleRequestField.add(field14);
        }
        ISO8583Field field22 = new ISO8583Field(22);
        // The first two digits follow isFirstProcess (02 or 05) and the last two follow hasPin (10
        // with PIN, 20 without), e.g. a first pass without PIN gives "0220".
        String posEntryMode = isFirstProcess ? (hasPin ? "0210" : "0220") : (hasPin ? "0510" : "0520");
        field22.setFieldData(Utils.packBcd(posEntryMode.getBytes()));
        simpleRequestField.add(field22);

        if (!Utils.isEmpty(cardSeqNo)) {
            ISO8583Field field23 = new ISO8583Field(23);
            // parseInt throws NumberFormatException on non-digit input; otherwise the value is
            // re-padded, so "1" and "01" both become "0001".
            int cardSequence = Integer.parseInt(cardSeqNo);
            field23.setFieldData(Utils.packBcd(format4.format(cardSequence).getBytes()));
            simpleRequestField.add(field23);
        }

        ISO8583Field field25 = new ISO8583Field(25);
        field25.setFieldData(Utils.packBcd("00".getBytes()));
        simpleRequestField.add(field25);

        // Field 26 is sent only when a PIN was entered, in step with field 52 below.
        if (hasPin) {
            ISO8583Field field26 = new ISO8583Field(26);
            field26.setFieldData(Utils.packBcd("06".getBytes()));
            simpleRequestField.add(field26);
        }

        if (!Utils.isEmpty(track2)) {
            ISO8583Field field35 = new ISO8583Field(35);
            int length = track2.length();
            // The declared length is capped at 37 while the whole track2 string is still passed,
            // e.g. a 40-character track declares 37.
            field35.setFieldData(ISO8583Util.buildField(2, length > 37 ? 37 : length, ISODataType.BCD, track2));
            simpleRequestField.add(field35);
        }

        if (!Utils.isEmpty(track3)) {
            ISO8583Field field36 = new ISO8583Field(36);
            // Track 3 has no length cap; its declared length is its full character count.
            field36.setFieldData(ISO8583Util.buildField(3, track3.length(), ISODataType.BCD, track3));
            simpleRequestField.add(field36);
        }

        ISO8583Field field41 = new ISO8583Field(41);
        field41.setFieldData(posNo.getBytes());
        simpleRequestField.add(field41);

        ISO8583Field field42 = new ISO8583Field(42);
        field42.setFieldData(merchantNo.getBytes());
        simpleRequestField.add(field42);

        ISO8583Field field49 = new ISO8583Field(49);
        // Field 49 is the ASCII bytes of a fixed three-digit value, not BCD-packed like the
        // numeric fields above.
        field49.setFieldData("156".getBytes());
        simpleRequestField.add(field49);

        if (hasPin) {
            ISO8583Field field52 = new ISO8583Field(52);
            // pinBlock must be non-null whenever hasPin is true, or getBytes throws.
            field52.setFieldData(Utils.packBcd(pinBlock.getBytes()));
            simpleRequestField.add(field52);
        }

        // Only the first two digits depend on isCard, e.g. isCard true gives the eleven-digit
        // "27000001000", declared with length 11.
        String field60MessageInfo = (isCard ? "27" : "25") + "000001000";
        ISO8583Field field60 = new ISO8583Field(60);
        field60.setFieldData(ISO8583Util.buildField(3, field60MessageInfo.length(), ISODataType.BCD, field60MessageInfo));
        simpleRequestField.add(field60);

        String field61Info;
        // When either of the first two parts is empty, twelve zeros replace both and only
        // field61Third follows, e.g. third part "AB" gives "000000000000AB" with length 14.
        if (!Utils.isEmpty(field61First) && !Utils.isEmpty(field61Second)) {
            field61Info = field61First + field61Second + field61Third;
        } else {
            field61Info = "000000000000" + field61Third;
        }
        ISO8583Field field61 = new ISO8583Field(61);
        field61.setFieldData(ISO8583Util.buildField(3, field61Info.length(), ISODataType.ASCII, field61Info));
        simpleRequestField.add(field61);

        // With isCard the terminal number is sent a second time, in field 62 as ASCII.
        if (isCard) {
            ISO8583Field field62 = new ISO8583Field(62);
            field62.setFieldData(ISO8583Util.buildField(3, posNo.length(), ISODataType.ASCII, posNo));
            simpleRequestField.add(field62);
        }

        ISO8583Field field63 = new ISO8583Field(63);
        // Field 63 is a fixed three-character ASCII value with declared length 3.
        field63.setFieldData(ISO8583Util.buildField(3, "000".length(), ISODataType.ASCII, "000"));
        simpleRequestField.add(field63);

        // The same messageType and tpduHeader go to calculateMac and to buildMessage, so the two
        // calls must receive them unchanged.
        byte[] field64Data = ISO8583Util.calculateMac(epp, messageType, tpduHeader, simpleRequestField);
        ISO8583Field field64 = new ISO8583Field(64);
        field64.setFieldData(field64Data);
        simpleRequestField.add(field64);
        for (ISO8583Field iso8583 : simpleRequestField) {
            int fieldNumber = iso8583.getFieldNumber();
            // Fields 2, 35, 36 and 52 are left out of the log, so this loop writes no card number,
            // track or PIN data.
            if (fieldNumber == 2 || fieldNumber == 35 || fieldNumber == 36 || fieldNumber == 52) {
                continue; // 不输出卡号、磁道和密码数据
            }
            Log.e("退货请求报文：" + fieldNumber, Utils.bytesToHex(iso8583.getFieldData()));
        }
        byte[] message = ISO8583Util.buildMessage(tpduHeader, messageType, simpleRequestField);
        return message;
    }

    /**
     * @param epp               PinPad实例
     * @param pan               主账号
     * @param amount            交易金额
     * @param messageType       报文类型
     * @param tpduHeader        TPDU
     * @param merchantNo        商户号
     * @param posNo             终端号
     * @param requestDate       请求日期
     * @param track2            二磁道数据
     * @param track3            三磁道数据
     * @param pinBlock          密码数据
     * @param expiryDate        有效期
     * @param cardSeqNo         卡片序列号
     * @param icData            IC卡数据
     * @param isFirstProcess    是则服务点输入方式为02，否则为05
     * @param hasPin            是否有密码
     * @param now               用于第11域的时间
     * @param field61Info       第61域
     * @return
     */
    public static byte[] buildSecureRequest(Pinpad epp, String pan, String amount, String messageType, String tpduHeader,
                                            String merchantNo, String posNo, String requestDate, String track2, String track3,
                                            String pinBlock, String expiryDate, String cardSeqNo, String icData,
                                            boolean isFirstProcess, boolean hasPin, Date now,String field61Info) {

        // Builds the request with processing code 000000. Field 11 uses the caller's now, while
        // field 12 below takes a fresh clock reading, so the two differ when now was captured
        // earlier.
        List<ISO8583Field> simpleRequestField = new ArrayList<>();
        if (!Utils.isEmpty(pan)) {
            ISO8583Field field2 = new ISO8583Field(2);
            field2.setFieldData(ISO8583Util.buildField(2, pan.length(), ISODataType.BCD, pan));
            simpleRequestField.add(field2);
        }
        ISO8583Field field3 = new ISO8583Field(3);
        field3.setFieldData(Utils.packBcd("000000".getBytes()));
        simpleRequestField.add(field3);
        ISO8583Field field4 = new ISO8583Field(4);
        field4.setFieldData(Utils.packBcd(amount.getBytes()));
        simpleRequestField.add(field4);
        ISO8583Field field11 = new ISO8583Field(11);
        field11.setFieldData(Utils.packBcd(timeFormat.format(now).getBytes()));
        simpleRequestField.add(field11);
        ISO8583Field field12 = new ISO8583Field(12);
        // The time is also stored in the static lastTransmitTime, which every call to this builder
        // overwrites.
        lastTransmitTime = timeFormat.format(new Date());
        field12.setFieldData(Utils.packBcd(lastTransmitTime.getBytes()));
        simpleRequestField.add(field12);
        // Field 13 is sent only when requestDate is non-empty and is packed as given, without
        // reformatting.
        if (!Utils.isEmpty(requestDate)) {
            ISO8583Field field13 = new ISO8583Field(13);
            field13.setFieldData(Utils.packBcd(requestDate.getBytes()));
            simpleRequestField.add(field13);
        }

        if (!Utils.isEmpty(expiryDate)) {
            if (expiryDate.length() > 4) {
                // As in buildPaymentRequest, only the first four characters of the expiry value
                // are kept.
                expiryDate = expiryDate.substring(0, 4);
            }
            ISO8583Field field14 = new ISO8583Field(14);
            field14.setFieldData(Utils.packBcd(expiryDate.getBytes()));
            simpleRequestField.add(field14);
        }

        ISO8583Field field22 = new ISO8583Field(22);
        // Same mapping as buildPaymentRequest: isFirstProcess picks 02 or 05, hasPin picks 10 or
        // 20.
        String posEntryMode = isFirstProcess ? (hasPin ? "0210" : "0220") : (hasPin ? "0510" : "0520");
        Log.e("test-输密码2", "" + hasPin);
        field22.setFieldData(Utils.packBcd(posEntryMode.getBytes()));
        simpleRequestField.add(field22);

        if (!Utils.isEmpty(cardSeqNo)) {
            ISO8583Field field23 = new ISO8583Field(23);
            int cardSequence = Integer.parseInt(cardSeqNo);
            // Throws NumberFormatException when cardSeqNo is not a number; otherwise it is padded
            // to four digits.
            field23.setFieldData(Utils.packBcd(format4.format(cardSequence).getBytes()));
            simpleRequestField.add(field23);
        }

        ISO8583Field field25 = new ISO8583Field(25);
        field25.setFieldData(Utils.packBcd("00".getBytes()));
        simpleRequestField.add(field25);

        if (hasPin) {

            ISO8583Field field26 = new ISO8583Field(26);
            field26.setFieldData(Utils.packBcd("06".getBytes()));
            simpleRequestField.add(field26);
        }

        if (!Utils.isEmpty(track2)) {

            ISO8583Field field35 = new ISO8583Field(35);
            int length = track2.length();
            // Declared track 2 length is capped at 37, as in the other builders.
            field35.setFieldData(ISO8583Util.buildField(2, length > 37 ? 37 : length, ISODataType.BCD, track2));
            simpleRequestField.add(field35);
        }

        if (!Utils.isEmpty(track3)) {
            ISO8583Field field36 = new ISO8583Field(36);
            field36.setFieldData(ISO8583Util.buildField(3, track3.length(), ISODataType.BCD, track3));
            simpleRequestField.add(field36);
        }
        ISO8583Field field41 = new ISO8583Field(41);
        field41.setFieldData(posNo.getBytes());
        simpleRequestField.add(field41);

        ISO8583Field field42 = new ISO8583Field(42);
        field42.setFieldData(merchantNo.getBytes());
        simpleRequestField.add(field42);

        ISO8583Field field49 = new ISO8583Field(49);
        field49.setFieldData("156".getBytes());
        simpleRequestField.add(field49);

        // Field 52 here depends on pinBlock being non-empty, not on hasPin; hasPin decides only
        // fields 22 and 26 in this builder.
        if (!Utils.isEmpty(pinBlock)) {

            ISO8583Field field52 = new ISO8583Field(52);
            field52.setFieldData(Utils.packBcd(pinBlock.getBytes()));
            simpleRequestField.add(field52);
        }
        ISO8583Field field53 = new ISO8583Field(53);
        // Field 53 is a fixed value sent on every request from this builder.
        field53.setFieldData(Utils.packBcd("2610000000000000".getBytes()));
        simpleRequestField.add(field53);

        if (!Utils.isEmpty(icData)) {

            ISO8583Field field55 = new ISO8583Field(55);
            // The declared length is half the character count of icData, e.g. 200 characters
            // declare 100.
            field55.setFieldData(ISO8583Util.buildField(3, icData.length() / 2, ISODataType.BCD, icData));
            simpleRequestField.add(field55);
        }

        // Field 60 is fixed here, whereas buildPaymentRequest lets isCard choose its first two
        // digits.
        String field60Info = "22000001000";
        ISO8583Field field60 = new ISO8583Field(60);
        field60.setFieldData(ISO8583Util.buildField(3, field60Info.length(), ISODataType.BCD, field60Info));
        simpleRequestField.add(field60);

        ISO8583Field field61 = new ISO8583Field(61);
        // field61Info is sent as ASCII and must be non-null because its length is read.
        field61.setFieldData(ISO8583Util.buildField(3, field61Info.length(), ISODataType.ASCII, field61Info));
        simpleRequestField.add(field61);
        // Logs the Pinpad's last error code as it stands just before the MAC call.
        Log.e("test-encryption", String.valueOf(epp.getLastError()));
        // The MAC covers every field added above, up to field 61.
        byte[] mac = ISO8583Util.calculateMac(epp, messageType, tpduHeader, simpleRequestField);
        ISO8583Field field64 = new ISO8583Field(64);
        field64.setFieldData(mac);
        simpleRequestField.add(field64);
        for (ISO8583Field iso8583 : simpleRequestField) {
            int fieldNumber = iso8583.getFieldNumber();
            if (fieldNumber == 2 || fieldNumber == 35 || fieldNumber == 36 || fieldNumber == 52) {
                continue; // 不输出卡号、磁道和密码数据
            }
            Log.e("" + fieldNumber, Utils.bytesToHex(iso8583.getFieldData()));
        }
        byte[] message = ISO8583Util.buildMessage(tpduHeader, messageType, simpleRequestField);
        return message;
    }

    /**
     * 查询（银行卡，金融IC卡）
     *
     * @param epp            PinPad实例
     * @param pan            主账号
     * @param messageType    报文类型
     * @param tpduHeader     TPDU
     * @param merchantNo     商户号
     * @param posNo          终端号
     * @param expiryDate     有效期（未上送）
     * @param track2         二磁道数据
     * @param track3         三磁道数据
     * @param pinBlock       密码数据
     * @param field38        授权号（未上送）
     * @param cardSeqNo      卡片序列号
     * @param icData         IC卡数据
     * @param autoRead       是则服务点输入方式为02，否则为05
     * @param hasPin         是否有密码
     * @return
     */
    public static byte[] buildQueryRequest(Pinpad epp, String pan, String messageType, String tpduHeader,
                                           String merchantNo, String posNo, String expiryDate, String track2, String track3
            , String pinBlock, String field38, String cardSeqNo, String icData, boolean autoRead, boolean hasPin) {
        Log.e("生成查询报文", "1");
        // This request carries no amount field 4; processing code 310000 and the fixed field 60
        // set it apart from the other card requests.
        List<ISO8583Field> simpleRequestField = new ArrayList<>();
        if (!Utils.isEmpty(pan)) {
            ISO8583Field field2 = new ISO8583Field(2);
            field2.setFieldData(ISO8583Util.buildField(2, pan.length(), ISODataType.BCD, pan));
            simpleRequestField.add(field2);
        }
        ISO8583Field field3 = new ISO8583Field(3);
        field3.setFieldData(Utils.packBcd("310000".getBytes()));
        simpleRequestField.add(field3);

        ISO8583Field field11 = new ISO8583Field(11);
        field11.setFieldData(Utils.packBcd(timeFormat.format(new Date()).getBytes()));
        simpleRequestField.add(field11);

        ISO8583Field field22 = new ISO8583Field(22);
        // autoRead plays the part isFirstProcess plays elsewhere: true gives 02 and false gives 05
        // in the first two digits, and hasPin picks 10 or 20.
        String posEntryMode = autoRead ? (hasPin ? "0210" : "0220") : (hasPin ? "0510" : "0520");
        field22.setFieldData(Utils.packBcd(posEntryMode.getBytes()));
        simpleRequestField.add(field22);

        if (!Utils.isEmpty(cardSeqNo)) {

            ISO8583Field field23 = new ISO8583Field(23);
            int cardSequence = Integer.parseInt(cardSeqNo);
            // Zero-padded to four digits; non-numeric input throws NumberFormatException.
            field23.setFieldData(Utils.packBcd(format4.format(cardSequence).getBytes()));
            simpleRequestField.add(field23);
        }

        ISO8583Field field25 = new ISO8583Field(25);
        field25.setFieldData(Utils.packBcd("00".getBytes()));
        simpleRequestField.add(field25);

        if (hasPin) {

            ISO8583Field field26 = new ISO8583Field(26);
            field26.setFieldData(Utils.packBcd("06".getBytes()));
            simpleRequestField.add(field26);
        }
        if (!Utils.isEmpty(track2)) {

            ISO8583Field field35 = new ISO8583Field(35);
            int length = track2.length();
            // Declared track 2 length is capped at 37 as in the other builders.
            field35.setFieldData(ISO8583Util.buildField(2, length > 37 ? 37 : length, ISODataType.BCD, track2));
            simpleRequestField.add(field35);
        }

        if (!Utils.isEmpty(track3)) {

            ISO8583Field field36 = new ISO8583Field(36);
            field36.setFieldData(ISO8583Util.buildField(3, track3.length(), ISODataType.BCD, track3));
            simpleRequestField.add(field36);
        }
        ISO8583Field field41 = new ISO8583Field(41);
        field41.setFieldData(posNo.getBytes());
        simpleRequestField.add(field41);

        ISO8583Field field42 = new ISO8583Field(42);
        field42.setFieldData(merchantNo.getBytes());
        simpleRequestField.add(field42);

        ISO8583Field field49 = new ISO8583Field(49);
        field49.setFieldData("156".getBytes());
        simpleRequestField.add(field49);


        // pinBlock must be non-null whenever hasPin is true.
        if (hasPin) {
            ISO8583Field field52 = new ISO8583Field(52);
            field52.setFieldData(Utils.packBcd(pinBlock.getBytes()));
            simpleRequestField.add(field52);
        }

        ISO8583Field field53 = new ISO8583Field(53);
        field53.setFieldData(Utils.packBcd("2610000000000000".getBytes()));
        simpleRequestField.add(field53);

        if (!Utils.isEmpty(icData)) {

            ISO8583Field field55 = new ISO8583Field(55);
            // Declared length is half the character count of icData, as in buildSecureRequest.
            field55.setFieldData(ISO8583Util.buildField(3, icData.length() / 2, ISODataType.BCD, icData));
            simpleRequestField.add(field55);
        }

        ISO8583Field field60 = new ISO8583Field(60);
        // Field 60 is a fixed eleven-digit value declared with length 11.
        field60.setFieldData(ISO8583Util.buildField(3, "00000001000".length(), ISODataType.BCD, "00000001000"));
        simpleRequestField.add(field60);


        // The MAC covers all fields added above, from field 2 through field 60.
        byte[] mac = ISO8583Util.calculateMac(epp, messageType, tpduHeader, simpleRequestField);
        ISO8583Field field64 = new ISO8583Field(64);
        field64.setFieldData(mac);
        simpleRequestField.add(field64);
        for (ISO8583Field iso8583 : simpleRequestField) {
            int fieldNumber = iso8583.getFieldNumber();
            if (fieldNumber == 2 || fieldNumber == 35 || fieldNumber == 36 || fieldNumber == 52) {
                continue; // 不输出卡号、磁道和密码数据
            }
            Log.e("" + fieldNumber, Utils.bytesToHex(iso8583.getFieldData()));
        }
        byte[] message = ISO8583Util.buildMessage(tpduHeader, messageType, simpleRequestField);
        return message;
    }

    /**
     * 撤销，包括银行卡的撤销，金融IC卡的撤销
     */
    public static byte[] buildReverseRequest(Pinpad epp, String messageType, String tpduHeader, String pan, String amount, Date now
            , String expiryDate, boolean isFirstProcess, boolean hasPin, String cardSeqNo,
                                             String track2, String track3, String field62Second, String field60Info, String posNo, String merchantNo
            , String pinBlock, String field62First, String reserved) {

        // Uses the caller's now for field 11 and the same processing code as buildPaymentRequest;
        // the fixed field 60 and the two-part field 62 below set this request apart.
        List<ISO8583Field> simpleRequestField = new ArrayList<>();
        if (!Utils.isEmpty(pan)) {
            ISO8583Field field2 = new ISO8583Field(2);
            field2.setFieldData(ISO8583Util.buildField(2, pan.length(), ISODataType.BCD, pan));
            simpleRequestField.add(field2);
        }
        //交易处理码
        ISO8583Field field3 = new ISO8583Field(3);
        field3.setFieldData(Utils.packBcd("200000".getBytes()));
        simpleRequestField.add(field3);
        //交易金额
        ISO8583Field field4 = new ISO8583Field(4);
        field4.setFieldData(Utils.packBcd(amount.getBytes()));
        simpleRequestField.add(field4);
        //交易时间
        ISO8583Field field11 = new ISO8583Field(11);
        field11.setFieldData(Utils.packBcd(timeFormat.format(now).getBytes()));
        simpleRequestField.add(field11);

        if (!Utils.isEmpty(expiryDate)) {
            if (expiryDate.length() > 4) {
                expiryDate = expiryDate.substring(0, 4);
            }
            ISO8583Field field14 = new ISO8583Field(14);
            field14.setFieldData(Utils.packBcd(expiryDate.getBytes()));
            simpleRequestField.add(field14);
        }

        ISO8583Field field22 = new ISO8583Field(22);
        // Same entry-mode mapping as the other builders, e.g. a later pass with PIN gives "0510".
        String posEntryMode = isFirstProcess ? (hasPin ? "0210" : "0220") : (hasPin ? "0510" : "0520");
        field22.setFieldData(Utils.packBcd(posEntryMode.getBytes()));
        simpleRequestField.add(field22);

        if (!Utils.isEmpty(cardSeqNo)) {

            ISO8583Field field23 = new ISO8583Field(23);
            int cardSequence = Integer.parseInt(cardSeqNo);
            // Zero-padded to four digits; non-numeric input throws NumberFormatException.
            field23.setFieldData(Utils.packBcd(format4.format(cardSequence).getBytes()));
            simpleRequestField.add(field23);
        }

        ISO8583Field field25 = new ISO8583Field(25);
        field25.setFieldData(Utils.packBcd("00".getBytes()));
        simpleRequestField.add(field25);

        if (hasPin) {
            ISO8583Field field26 = new ISO8583Field(26);
            field26.setFieldData(Utils.packBcd("06".getBytes()));
            simpleRequestField.add(field26);
        }

        if (!Utils.isEmpty(track2)) {

            ISO8583Field field35 = new ISO8583Field(35);
            int length = track2.length();
            // Declared track 2 length is capped at 37 as in the other builders.
            field35.setFieldData(ISO8583Util.buildField(2, length > 37 ? 37 : length, ISODataType.BCD, track2));
            simpleRequestField.add(field35);
        }

        if (!Utils.isEmpty(track3)) {

            ISO8583Field field36 = new ISO8583Field(36);
            field36.setFieldData(ISO8583Util.buildField(3, track3.length(), ISODataType.BCD, track3));
            simpleRequestField.add(field36);
        }

        ISO8583Field field41 = new ISO8583Field(41);
        field41.setFieldData(posNo.getBytes());
        simpleRequestField.add(field41);
        //商户号
        ISO8583Field field42 = new ISO8583Field(42);
        field42.setFieldData(merchantNo.getBytes());
        simpleRequestField.add(field42);


        ISO8583Field field49 = new ISO8583Field(49);
        field49.setFieldData("156".getBytes());
        simpleRequestField.add(field49);

        // The non-short-circuit | evaluates both flags. Fields 52 and 53 are sent together when
        // either flag is true, so pinBlock must be non-null then, even on a first pass without
        // PIN.
        if (isFirstProcess | hasPin) {
            ISO8583Field field52 = new ISO8583Field(52);
            field52.setFieldData(Utils.packBcd(pinBlock.getBytes()));
            simpleRequestField.add(field52);
        }
        if (isFirstProcess | hasPin) {
            ISO8583Field field53 = new ISO8583Field(53);
            field53.setFieldData(Utils.packBcd("2610000000000000".getBytes()));
            simpleRequestField.add(field53);

        }
        // Field 60 is the fixed value built here and declared with length 11.
        String field60Info2 = "23000001000";
        ISO8583Field field60 = new ISO8583Field(60);
        field60.setFieldData(ISO8583Util.buildField(3, field60Info2.length(), ISODataType.BCD, field60Info2));
        simpleRequestField.add(field60);

        // Field 62 is field62First then field62Second as ASCII, e.g. "AB" and "12" give "AB12"
        // with length 4; a null part appears as the text "null".
        String field62SecondInfo=field62First+field62Second;
        ISO8583Field field62 = new ISO8583Field(62);
        field62.setFieldData(ISO8583Util.buildField(3, field62SecondInfo.length(), ISODataType.ASCII, field62SecondInfo));
        simpleRequestField.add(field62);
        // Field 62 is added before this call, so the MAC covers it.
        byte[] mac = ISO8583Util.calculateMac(epp, messageType, tpduHeader, simpleRequestField);
        ISO8583Field field64 = new ISO8583Field(64);
        field64.setFieldData(mac);
        simpleRequestField.add(field64);
        for (ISO8583Field iso8583 : simpleRequestField) {
            int fieldNumber = iso8583.getFieldNumber();
            if (fieldNumber == 2 || fieldNumber == 35 || fieldNumber == 36 || fieldNumber == 52) {
                continue; // 不输出卡号、磁道和密码数据
            }
            Log.e("撤销报文" + fieldNumber, Utils.bytesToHex(iso8583.getFieldData()));
        }
        byte[] message = ISO8583Util.buildMessage(tpduHeader, messageType, simpleRequestField);
        return message;
    }


    /**
     * Builds an 0880 message with fields 11, 41, 42, 60 and 63 and the class TPDU. Unlike the
     * other builders it needs no Pinpad, adds no MAC field 64 and logs nothing.
     */
    public static byte[] buildNetworkRequest(String posNo, String merchantNo) {
        List<ISO8583Field> simpleRequestField = new ArrayList<>();

        ISO8583Field field11 = new ISO8583Field(11);
        field11.setFieldData(Utils.packBcd(timeFormat.format(new Date()).getBytes()));
        simpleRequestField.add(field11);

        ISO8583Field field41 = new ISO8583Field(41);
        field41.setFieldData(posNo.getBytes());
        simpleRequestField.add(field41);

        ISO8583Field field42 = new ISO8583Field(42);
        field42.setFieldData(merchantNo.getBytes());
        simpleRequestField.add(field42);

        ISO8583Field field60 = new ISO8583Field(60);
        // Field 60 is a fixed eleven-digit value, different from the ones used in the card
        // requests.
        field60.setFieldData(ISO8583Util.buildField(3, "00000001003".length(), ISODataType.BCD, "00000001003"));
        simpleRequestField.add(field60);

        ISO8583Field field63 = new ISO8583Field(63);
        // Field 63 is a fixed three-character ASCII value declared with length 3.
        field63.setFieldData(ISO8583Util.buildField(3, "123".length(), ISODataType.ASCII, "123"));
        simpleRequestField.add(field63);
        byte[] message = ISO8583Util.buildMessage(tpdu, "0880", simpleRequestField);
        return message;
    }
}
