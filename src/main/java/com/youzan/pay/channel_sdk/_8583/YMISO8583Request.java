/*
 * Builds four request messages for a second channel: a terminal report, a payment, a query by
 * order number and a logon. Each appends ISO8583Field objects to an ArrayList in ascending field
 * number and frames the list with ISO8583Util.buildMessage; report, query and logon use the static
 * terminalCode as header. Report, payment and query end with a field 64 MAC from calculateMacSkip7
 * over the list built so far, while logon has none. Unlike TLISO8583Request.buildAuthRequest, the
 * payment sends PAN and tracks unencrypted and carries additionalData in field 61.
 */
package com.youzan.pay.channel_sdk._8583;

import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.youzan.pay.channel_sdk.bean.GetCardType;
import com.youzan.pay.channel_sdk.utils.LogUtil;
import com.youzan.pay.channel_sdk.utils.Utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class YMISO8583Request {
    /**
     * Set to the field 12 time on each payment; static, so every call overwrites it.
     */
    private static String lastTransTime;
    private static DecimalFormat twoDigitFormat = new DecimalFormat("00");
    private static DecimalFormat fourDigitFormat = new DecimalFormat("0000");
    /**
     * HHmmss pattern shared by all four methods for the STAN, and by the payment for field 12.
     */
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HHmmss");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Header for report, query and logon; report and query also pass it to the MAC so it matches
     * the framing. The payment uses the caller's messageHeader.
     */
    private static String terminalCode = "6000000000600000000000";


    /**
     * 终端报文组包
     *
     * @param terminalID
     *            终端号
     * @param merchantID
     *            商户号
     * @param terminalInfo
     *            域62的终端信息
     * @return 字节数组
     */
    public static byte[] buildTerminalReport(PINPadDevice pinPadDevice, String terminalID,String merchantID,String terminalInfo) {
        LogUtil.debug("Test-报文终端号",terminalID);

        Date date = new Date();

        // terminalID, merchantID and terminalInfo are dereferenced and must be non-null.
        ArrayList<ISO8583Field> fields = new ArrayList<ISO8583Field>();

        String emptyString = null;


        //==================================processCode
        ISO8583Field bit3_processCode = new ISO8583Field(3);
        // Fixed six-digit processing code; the payment sends 000000 and the query 310000 in the
        // same field.
        emptyString = "390000";
        byte[] bytes = emptyString.getBytes();
        byte[] bytes1 = Utils.packHex(bytes);
        bit3_processCode.setData(bytes1);
        fields.add(bit3_processCode);
        //==================================processCode


        //域11： BCD, STAN ，系统追踪号
        ISO8583Field bit11_STAN = new ISO8583Field(11);
        emptyString = timeFormat.format(date);
        byte[] bytes8_1 = emptyString.getBytes();
        byte[] bytes8e_1 = Utils.packHex(bytes8_1);
        bit11_STAN.setData(bytes8e_1);
        fields.add(bit11_STAN);

        //域41
        ISO8583Field bit41_terminalID = new ISO8583Field(41);
        bit41_terminalID.setData(terminalID.getBytes());     //终端号
        fields.add(bit41_terminalID);

//域42
        ISO8583Field bit42_merchantID = new ISO8583Field(42);
        bit42_merchantID.setData(merchantID.getBytes());
        fields.add(bit42_merchantID);


        //域62
        ISO8583Field bit62_terminalReport = new ISO8583Field(62);
        emptyString = terminalInfo;

        // terminalInfo's character count becomes its three-digit ASCII length prefix.
        byte[] bytes63 = ISO8583Util.encodeField(3, emptyString.length(), ISODataType.ASCII, emptyString);
        bit62_terminalReport.setData(bytes63);
        fields.add(bit62_terminalReport);

        //域64: MAC
        ISO8583Field bit64_signData = new ISO8583Field(64);
        // Type 0200 and terminalCode here must match the pair given to buildMessage below, or the
        // MAC is computed for a different header and type than the one sent.
        byte[] signData = ISO8583Util.calculateMacSkip7(pinPadDevice, "0200",terminalCode, fields);
        bit64_signData.setData(signData);
        fields.add(bit64_signData);

        // Logged unmasked, as the report carries no card, track or PIN field.
        for(ISO8583Field field:fields){
            LogUtil.debug(field.getFieldNo()+"",Utils.bytesToHex(field.getData()));
        }

        return ISO8583Util.buildMessage(terminalCode, "0200", fields);
    }




    /**
 * 支付组包
 *
 * track2:如果是磁条卡也是传二磁
 * track3:如果是磁条卡, 也是传三磁
 * iccData:如果是磁条卡:传空; 如果是IC卡:传去掉第一个字节的55域
 */
public static byte[] buildPayRequest(PINPadDevice pinPadDevice,
                                     String encPan,
                                     String amount,
                                     String messageType,
                                     String messageHeader,
                                     String merchantNumber,
                                     String terminalNumber,
                                     String transDate,
                                     String track2,
                                     String track3,
                                     String pinBlock,
                                     String expirationDate,
                                     String cardSequenceNumber,
                                     String iccData,
                                     boolean isMagneticCard, //是否是磁条卡
                                     boolean isOnlinePIN, //是否是联机输密
                                     Date transactionCalendar, //交易日历
                                     String additionalData,
                                     GetCardType cardType //接触式IC卡还是非接触式IC卡
                                     ) {
    // amount, merchantNumber, terminalNumber and additionalData are dereferenced unconditionally
    // and must be non-null; cardType must be non-null when isMagneticCard is false. Empty optional
    // inputs are left out.
    ArrayList<ISO8583Field> fields = new ArrayList<ISO8583Field>();

    String emptyString = null;

    //==================================pan
    if (!Utils.isEmptyString(encPan)) {        //域2 PAN
        ISO8583Field bit2_pan = new ISO8583Field(2);
        byte[] panData = ISO8583Util.encodeField(2, encPan.length(), ISODataType.BCD, encPan); //两位占位符长度
        // The encoded PAN is stored as is; pinPadDevice is used only for the MAC in this method.
        bit2_pan.setData(panData);
        fields.add(bit2_pan);
    }

    //==================================pan

    //==================================processCode
    ISO8583Field bit3_processCode = new ISO8583Field(3);
    // Fixed processing code; buildAuthRequest sends 400000 in the same field.
    emptyString = "000000";
    byte[] bytes = emptyString.getBytes();
    byte[] bytes1 = Utils.packHex(bytes);
    bit3_processCode.setData(bytes1);
    fields.add(bit3_processCode);
    //==================================processCode

    //==================================amount
    ISO8583Field bit4_amount = new ISO8583Field(4);
    // amount is packed exactly as given; no padding or formatting happens here.
    byte[] bytes2 = amount.getBytes();
    byte[] bytes3 = Utils.packHex(bytes2);
    bit4_amount.setData(bytes3);

    fields.add(bit4_amount);
    //==================================amount

    //域11： BCD, STAN ，系统追踪号
    ISO8583Field bit11_STAN = new ISO8583Field(11);
    // STAN comes from transactionCalendar, field 12 from the clock read below, so the two can
    // differ.
    emptyString = timeFormat.format(transactionCalendar);
    byte[] bytes8_1 = emptyString.getBytes();
    byte[] bytes8e_1 = Utils.packHex(bytes8_1);
    bit11_STAN.setData(bytes8e_1);
    fields.add(bit11_STAN);

    //==================================send transaction time ? 时分秒, 交易时间(本地)
    ISO8583Field bit12_sendTransTime = new ISO8583Field(12);
    // Clock read separately from transactionCalendar and saved in lastTransTime.
    lastTransTime = timeFormat.format(new Date());
    emptyString = lastTransTime;
    byte[] bytes8 = emptyString.getBytes(); //6个字节
    byte[] bytes8e = Utils.packHex(bytes8);
    bit12_sendTransTime.setData(bytes8e);
    fields.add(bit12_sendTransTime);
    //==================================send transaction time ? 时分秒, 交易时间(本地)


    //域13:月日, 交易日期(本地)
    if (!Utils.isEmptyString(transDate)) {
        ISO8583Field bit13_transDate = new ISO8583Field(13);
        // transDate is packed unchanged and left out when empty.
        byte[] bytes9 = transDate.getBytes();
        byte[] bytes9e = Utils.packHex(bytes9);
        bit13_transDate.setData(bytes9e);
        fields.add(bit13_transDate);
    }
    //域14: 卡有效期
    if (!Utils.isEmptyString(expirationDate)) {
        //有效期只取前4位
        String bit14Date = expirationDate;
        // For example 251231 is cut to 2512.
        if (bit14Date.length() > 4) {
            bit14Date = bit14Date.substring(0, 4);
        }
        ISO8583Field bit14_expiryDate = new ISO8583Field(14);
        byte[] bytes10 = bit14Date.getBytes();
        byte[] bytes10e = Utils.packHex(bytes10);
        bit14_expiryDate.setData(bytes10e);
        fields.add(bit14_expiryDate);
    }

    //域22
    ISO8583Field bit22_servicEntryMode = new ISO8583Field(22);
    String bit22_servicEntryMode_nixi = "";
    LogUtil.debug("test-输密码2",isOnlinePIN+"");

    //1. 磁条卡
    if (isMagneticCard) {
        if (!isOnlinePIN) {
            bit22_servicEntryMode_nixi = "0220";
        } else {
            bit22_servicEntryMode_nixi = "0210";
        }
    }
    //2. IC卡
    else {
        //接触式IC卡
        if(cardType.equals(GetCardType.contactIC)){
            if (!isOnlinePIN) {
                bit22_servicEntryMode_nixi = "0520";
            } else {
                bit22_servicEntryMode_nixi = "0510";
            }
        }
        //非接触式IC卡
        else{
            if (!isOnlinePIN) {
                bit22_servicEntryMode_nixi = "0720";
            } else {
                bit22_servicEntryMode_nixi = "0710";
            }
        }
    }

    byte[] bit22_nixi_byte = bit22_servicEntryMode_nixi.getBytes();
    bit22_nixi_byte = Utils.packHex(bit22_nixi_byte);
    bit22_servicEntryMode.setData(bit22_nixi_byte);
    fields.add(bit22_servicEntryMode);

    //域23: 卡序列号
    if (!Utils.isEmptyString(cardSequenceNumber)) {
        ISO8583Field bit23_cardSequenceNo = new ISO8583Field(23);
        // Non-numeric input throws NumberFormatException; the value is zero-padded to four digits,
        // e.g. "3" becomes 0003.
        int time = Integer.parseInt(cardSequenceNumber);
        byte[] bytes17 = fourDigitFormat.format(time).getBytes();
        byte[] bytes17e = Utils.packHex(bytes17);
        bit23_cardSequenceNo.setData(bytes17e);
        fields.add(bit23_cardSequenceNo);
    }

    //域25: 服务点条件码
    ISO8583Field bit25_servicepCodeCondition = new ISO8583Field(25);
    emptyString = "00";
    byte[] bytes19 = emptyString.getBytes();
    byte[] bytes19e = Utils.packHex(bytes19);
    bit25_servicepCodeCondition.setData(bytes19e);
    fields.add(bit25_servicepCodeCondition);

    //域26: 服务点PIN捕获码
    if (isOnlinePIN) {
        ISO8583Field bit26_servicepCodeCondition = new ISO8583Field(26);
        emptyString = "06";
        byte[] bytes26 = emptyString.getBytes();
        byte[] bytes26e = Utils.packHex(bytes26);
        bit26_servicepCodeCondition.setData(bytes26e);
        fields.add(bit26_servicepCodeCondition);
    }

//域35: 二磁道
    if (!Utils.isEmptyString(track2)) {
        ISO8583Field bit35_track2 = new ISO8583Field(35);
        int length = track2.length();
        // Declared length capped at 37, e.g. 40 characters gives 37, while the whole track2 is
        // passed; stored without encryption.
        byte[] track2Data2 = ISO8583Util.encodeField(2, length > 37 ? 37 : length, ISODataType.BCD, track2);
        bit35_track2.setData(track2Data2);
        fields.add(bit35_track2);
    }

    //域36: 三磁道
    if (!Utils.isEmptyString(track3)) {
        ISO8583Field bit36_track3 = new ISO8583Field(36);
        // Three-digit length prefix, stored without encryption.
        byte[] track3Data2 = ISO8583Util.encodeField(3, track3.length(), ISODataType.BCD, track3);
        bit36_track3.setData(track3Data2);
        fields.add(bit36_track3);
    }

    //域41
    ISO8583Field bit41_terminalID = new ISO8583Field(41);
    // Terminal and merchant numbers go in as raw ASCII bytes.
    bit41_terminalID.setData(terminalNumber.getBytes());     //终端号
    fields.add(bit41_terminalID);

//域42-商户编号
    ISO8583Field bit42_merchantID = new ISO8583Field(42);
    bit42_merchantID.setData(merchantNumber.getBytes());
    fields.add(bit42_merchantID);

    //域49-交易货币地
    ISO8583Field bit49_CNY = new ISO8583Field(49);
    // Three ASCII characters, not packed.
    bit49_CNY.setData("156".getBytes());
    fields.add(bit49_CNY);


    //域52: C-PIN
    if (!Utils.isEmptyString(pinBlock) && !pinBlock.equals("0000000000000000")) {
        ISO8583Field bit52_CPIN = new ISO8583Field(52);
        bit52_CPIN.setData(Utils.packHex(pinBlock.getBytes()));
        fields.add(bit52_CPIN);
    }

    //域53-密钥类型
    ISO8583Field bit53_keyType = new ISO8583Field(53);
    // Online PIN picks the first value, which differs from buildAuthRequest's; the offline value
    // is the same in both.
    if(isOnlinePIN){
        bit53_keyType.setData(Utils.packHex("2610000000000000".getBytes()));
    }
    else{
        bit53_keyType.setData(Utils.packHex("0610000000000000".getBytes()));
    }
    fields.add(bit53_keyType);


    //域55: 金融卡的相关信息
    if (!Utils.isEmptyString(iccData)) {
        ISO8583Field bit55_disclose = new ISO8583Field(55);
        // Declared length counts two characters per byte, e.g. 200 characters gives 100.
        int length = iccData.length() / 2;
        byte[] UnionPay = ISO8583Util.encodeField(3, length, ISODataType.BCD, iccData);
        bit55_disclose.setData(UnionPay);
        fields.add(bit55_disclose);
    }

    //域60
    ISO8583Field bit60_reverseCode = new ISO8583Field(60);
    // Fixed 11-digit string, unlike the 19 digits of buildAuthRequest's field 60.
    emptyString = "22000001000";
    byte[] bytes29 = ISO8583Util.encodeField(3, emptyString.length(), ISODataType.BCD, emptyString);
    bit60_reverseCode.setData(bytes29);
    fields.add(bit60_reverseCode);


    //域61
    ISO8583Field bit61_operator = new ISO8583Field(61);
    emptyString = additionalData;

    // additionalData must be non-null; its character count becomes the three-digit ASCII length,
    // and the field is added even when additionalData is empty.
    byte[] bytes63 = ISO8583Util.encodeField(3, emptyString.length(), ISODataType.ASCII, emptyString);
    bit61_operator.setData(bytes63);
    fields.add(bit61_operator);

    //域64: MAC
    ISO8583Field bit64_signData = new ISO8583Field(64);
    // The MAC covers only fields already in the list; messageType and messageHeader must equal
    // those given to buildMessage at the end.
    byte[] signData = ISO8583Util.calculateMacSkip7(pinPadDevice, messageType, messageHeader, fields);
    bit64_signData.setData(signData);
    fields.add(bit64_signData);

    for(ISO8583Field field:fields){
        int no = field.getFieldNo();
        //卡号、磁道和PIN数据不写入日志
        boolean sensitive = no == 2 || no == 35 || no == 36 || no == 52;
        // All other fields, the MAC included, are logged as hex.
        LogUtil.debug(no+"", sensitive ? "***" : Utils.bytesToHex(field.getData()));
    }

    // Unlike the other builder, no merchant-plus-terminal extra is passed.
    return ISO8583Util.buildMessage(messageHeader, messageType, fields);
}

    /**
     * 末笔查询组包: 按商户订单号(域61)查询交易结果
     */
    public static byte[] buildQueryRequest(PINPadDevice pinPadDevice, String terminalID, String merchantID, String orderNum) {
        // terminalID, merchantID and orderNum must be non-null; the STAN is the current time.
        ArrayList<ISO8583Field> fields = new ArrayList<ISO8583Field>();

        //域3: 处理码
        fields.add(new ISO8583Field(3, Utils.packHex("310000".getBytes())));

        //域11: 系统追踪号
        fields.add(new ISO8583Field(11, Utils.packHex(timeFormat.format(new Date()).getBytes())));

        //域41, 42: 终端号, 商户号
        fields.add(new ISO8583Field(41, terminalID.getBytes()));
        fields.add(new ISO8583Field(42, merchantID.getBytes()));

        //域60
        fields.add(new ISO8583Field(60, ISO8583Util.encodeField(3, 11, ISODataType.BCD, "00000001000")));

        //域61: 商户订单号
        fields.add(new ISO8583Field(61, ISO8583Util.encodeField(3, orderNum.length(), ISODataType.ASCII, orderNum)));

        //域64: MAC
        fields.add(new ISO8583Field(64, ISO8583Util.calculateMacSkip7(pinPadDevice, "0200", terminalCode, fields)));

        // The MAC argument was evaluated before its add ran, so it covers fields 3 through 61 and
        // uses the same 0200 and terminalCode as this call; field 60's length 11 is hard-coded to
        // equal the length of "00000001000", so change both together.
        return ISO8583Util.buildMessage(terminalCode, "0200", fields);
    }

    /*
        签到请求报文
     */
    public static byte[] buildLogonRequest(String terminalID,String merchantID) {
        // Needs no PIN pad and carries no MAC; framed with terminalCode and type 0880.
        ArrayList<ISO8583Field> fields = new ArrayList<ISO8583Field>();

        String emptyString;

//        域11

        ISO8583Field bit11_STAN = new ISO8583Field(11);
        emptyString = timeFormat.format(new Date());
        byte[] bytes8_1 = emptyString.getBytes();
        byte[] bytes8e_1 = Utils.packHex(bytes8_1);
        bit11_STAN.setData(bytes8e_1);
        fields.add(bit11_STAN);


//        域41
        ISO8583Field bit41_terminalID = new ISO8583Field(41);
        bit41_terminalID.setData(terminalID.getBytes());     //终端号
        fields.add(bit41_terminalID);

//        域42
        ISO8583Field bit42_merchantID = new ISO8583Field(42);
        bit42_merchantID.setData(merchantID.getBytes());
        fields.add(bit42_merchantID);

//        域60
        ISO8583Field bit60_reverseCode = new ISO8583Field(60);
        // Fixed 11-digit field 60 content, differing from the query's 00000001000.
        emptyString = "00000001003";
        byte[] bytes29 = ISO8583Util.encodeField(3, emptyString.length(), ISODataType.BCD, emptyString);
        bit60_reverseCode.setData(bytes29);
        fields.add(bit60_reverseCode);

        //域63
        ISO8583Field bit63_operator = new ISO8583Field(63);
        // Three characters, so the declared length is 3.
        emptyString = "123";     //操作员号

        byte[] bytes63 = ISO8583Util.encodeField(3, emptyString.length(), ISODataType.ASCII, emptyString);
        bit63_operator.setData(bytes63);
        fields.add(bit63_operator);

        return ISO8583Util.buildMessage(terminalCode, "0880", fields);
    }

}
