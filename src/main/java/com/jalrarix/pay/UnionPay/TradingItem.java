/*
 * Records one transaction's success flag, sent and received byte data, type code, optional
 * response code and result map, and converts them to and from a flat Object map keyed isOK, up,
 * down, type, rc.code, rc.info and result. A static table maps many printed field labels, in
 * English and Chinese, to one standard field name each, keyed by a normalized form of the label.
 */
package com.jalrarix.pay.UnionPay;

import cn.zenvavan.pay.UnionPay.RespCode;

import java.util.HashMap;
import java.util.Locale;

/*
 交易条目
 */
public class TradingItem {
    public boolean success;
    public byte[] upData;
    public byte[] downData;
    public RespCode respCode;
    public int type;
    public HashMap<String, String> result = new HashMap<String, String>();


    public TradingItem(HashMap<String, Object> item) {
        // Success is encoded only by whether isOK is present; its value is ignored, and toMap
        // writes an empty string for it.
        this.success = item.get("isOK") != null;
        this.upData = ((byte[]) item.get("up"));
        this.downData = ((byte[]) item.get("down"));
        // Unboxing requires the type entry to be present; a missing entry throws
        // NullPointerException.
        this.type = (Integer) item.get("type");
        String code = (String) item.get("rc.code");
        String info = (String) item.get("rc.info");
        // A response code is rebuilt only when rc.code exists, and rc.info may be null.
        if (code != null) {
            this.respCode = new RespCode(code, info);
        }
        // The result map object from the input is stored itself, not copied.
        this.result = (HashMap<String, String>) item.get("result");
    }

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();

        if (this.success)
            map.put("isOK", "");
        map.put("up", this.upData);
        map.put("down", this.downData);

        map.put("type", this.type);

        if (this.respCode != null) {
            map.put("rc.code", this.respCode.getCode());
            map.put("rc.info", this.respCode.getInfo());
        }

        map.put("result", this.result);

        return map;
    }


    /**
     * Entries come in pairs: each even index holds a standard name, and the next holds its
     * semicolon-separated aliases.
     */
    private static final String[] fieldAliasNames = {
            "MerchantName",
            "MERCHANT NAME;商户名称;特约商户名称;商户名;特约商户名",
            "CardAcceptorIdentificationCode",
            "MERCHANT NO;商户编号;特约商户编号;受卡方标识码;商户号",
            "CardAcceptorTerminalIdentification",
            "TERMINAL NAME;TERMINAL NO;终端机编号;终端编号;终端号;受卡机终端标识码",
            "ACQ_NO",
            "ACQ INSTITUTE;收单机构;收单行标识码;收单行",
            "ISS_NO",
            "ISS;发卡机构;发卡行标识码;发卡行",
            "PrimaryAccountNumber",
            "CARD NO;卡号;主账号",
            "CardSequenceNumber",
            "CARD SEQUENCE;卡片序列号;卡序列号",
            "DateOfExpired",
            "EXP DATE;卡有效期;有效期",
            "BatchNumber",
            "BATCH NO;交易批次号;批次号",
            "SystemTraceAuditNumber",
            "VOUCHER NO;交易凭证号;凭证号;流水号;受卡方系统跟踪号",
            "LocalDateOfTransaction",
            "DATE;交易日期;日期;受卡方所在地日期",
            "LocalTimeOfTransaction",
            "TIME;交易时间;时间;受卡方所在地时间",
            "AuthorizationIdentificationResponseCode",
            "AUTH NO;授权码;授权标识应答码;授权标识",
            "RetrievalReferenceNumber",
            "REFER NO;参考号;检索参考号",
            "AmounOfTransactions",
            "AMOUNT;金额;交易金额;总金额;总计",
            "BalancAmount",
            "余额"
    };
    private static final HashMap<String, String> aliasMap = new HashMap<String, String>();

    // maps every normalized alias and standard name to its standard field name
    static {
        String standardName;
        // Steps by two through the pairs, so the array length must stay even or fieldAliasNames[i
        // + 1] goes out of bounds.
        for (int i = 0; i < fieldAliasNames.length; i += 2) {
            standardName = fieldAliasNames[i];
            String ss[] = fieldAliasNames[i + 1].split(";");
            for (String alias : ss) {
                aliasMap.put(normalizeKey(alias), standardName);
                // This maps the standard name to itself; repeating it for each alias rewrites the
                // same entry.
                aliasMap.put(normalizeKey(standardName), standardName);
            }
        }
    }

    private static String normalizeKey(String key) {
        // Dots and underscores become spaces, all spaces are removed and letters are upper-cased,
        // so "MERCHANT NO" and "merchant_no" both become MERCHANTNO; Chinese labels pass through
        // unchanged.
        return key.replace('.', ' ').replace('_', ' ').replace(" ", "").toUpperCase(Locale.getDefault());
    }
}
