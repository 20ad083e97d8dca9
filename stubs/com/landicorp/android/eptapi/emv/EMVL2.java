package com.landicorp.android.eptapi.emv;

import com.landicorp.android.eptapi.card.RFCpuCardDriver;
import com.landicorp.android.eptapi.emv.data.AppInitData;
import com.landicorp.android.eptapi.emv.data.CandidateAppInfo;
import com.landicorp.android.eptapi.emv.data.CardTypeInfo;
import com.landicorp.android.eptapi.emv.data.PublicKeyInfo;
import com.landicorp.android.eptapi.emv.data.StartAppData;
import com.landicorp.android.eptapi.emv.data.TerminalFixData;
import com.landicorp.android.eptapi.emv.data.TransData;
import com.landicorp.android.eptapi.utils.BytesBuffer;
import com.landicorp.android.eptapi.utils.BytesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV level 2 kernel (Landi A8 terminal SDK). It keeps the terminal data it is
 * given (fixed data, AIDs, CA public keys, TLV data set with a(byte[])) and answers tag reads from it. It talks to
 * no card: every step that needs the card (application selection, processing options, records, GENERATE AC,
 * contactless QPBOC) answers {@link #NO_CARD}. Obfuscated names as the callers use them.
 */
public class EMVL2 {
    /** card not present / no answer */
    public static final int NO_CARD = 143;

    private static final EMVL2 INSTANCE = new EMVL2();

    private final Map<String, byte[]> tlv = new HashMap<>();
    private final List<byte[]> aids = new ArrayList<>();
    private final List<PublicKeyInfo> keys = new ArrayList<>();
    private final StringBuilder log = new StringBuilder();
    private TerminalFixData fixData;
    private int options;
    private int terminalType;

    public static EMVL2 a() {
        return INSTANCE;
    }

    private int record(String step, int result) {
        log.append(step).append('=').append(result).append('\n');
        return result;
    }

    /** kernel options */
    public int a(int options) {
        this.options = options;
        return 0;
    }

    /** terminal type */
    public int b(int type) {
        terminalType = type;
        return 0;
    }

    /** sets TLV data (hex tag, length, value) */
    public int a(byte[] tlvData) {
        int i = 0;
        try {
            while (i < tlvData.length) {
                int start = i;
                if ((tlvData[i++] & 0x1F) == 0x1F) {
                    while ((tlvData[i] & 0x80) != 0) {
                        i++;
                    }
                    i++;
                }
                String tag = BytesUtil.a(BytesUtil.a(tlvData, start, i - start));
                int length = tlvData[i++] & 0xFF;
                tlv.put(tag, BytesUtil.a(tlvData, i, length));
                i += length;
            }
        } catch (RuntimeException e) {
            return record("setTLV", 1);
        }
        return 0;
    }

    public int a(TerminalFixData data) {
        fixData = data;
        return 0;
    }

    /** clears the AID list */
    public int c() {
        aids.clear();
        return 0;
    }

    /** adds an AID with its selection indicator */
    public int a(byte[] aid, byte asi) {
        aids.add(aid);
        return 0;
    }

    /** clears the CA public keys */
    public int d() {
        keys.clear();
        return 0;
    }

    public int a(PublicKeyInfo key) {
        keys.add(key);
        return 0;
    }

    /** reads a tag */
    public int a(String tag, BytesBuffer out) {
        byte[] value = tlv.get(tag.toUpperCase());
        if (value == null) {
            return 1;
        }
        out.a(value);
        return 0;
    }

    /** GET DATA from the card */
    public int b(String tag, BytesBuffer out) {
        return record("getData", NO_CARD);
    }

    /** reads the e-cash balance from the card */
    public int b(BytesBuffer out) {
        return record("ecBalance", NO_CARD);
    }

    /** packs the given tags */
    public int a(List<String> tags, int type, BytesBuffer out) {
        StringBuilder sb = new StringBuilder(String.format("%02X", type));
        for (String tag : tags) {
            byte[] value = tlv.get(tag.toUpperCase());
            if (value != null) {
                sb.append(tag).append(String.format("%02X", value.length)).append(BytesUtil.a(value));
            }
        }
        out.a(BytesUtil.a(sb.toString()));
        return 0;
    }

    /** terminal verification results as text */
    public int a(StringBuffer out) {
        byte[] tvr = tlv.get("95");
        out.append(tvr == null ? "" : BytesUtil.a(tvr));
        return 0;
    }

    public int a(CardTypeInfo cardType, int option, List<CandidateAppInfo> candidates) {
        return record("selectApp", NO_CARD);
    }

    public int a(int index, List<CandidateAppInfo> candidates, BytesBuffer fci) {
        return record("finalSelect", NO_CARD);
    }

    public int a(AppInitData data) {
        return 0;
    }

    public int a(int index, StartAppData data, List<CandidateAppInfo> candidates) {
        return record("gpo", NO_CARD);
    }

    public int a(BytesBuffer appData) {
        return record("readRecords", NO_CARD);
    }

    /** offline data authentication */
    public int b() {
        return record("oda", NO_CARD);
    }

    public int a(ProcessRestrict restrict) {
        return record("restrict", NO_CARD);
    }

    public int a(boolean force, int random, RiskResult result) {
        return record("risk", NO_CARD);
    }

    public int a(int step, int option) {
        return 0;
    }

    /** cardholder verification */
    public int a(int cvm, int option, BytesBuffer data) {
        return record("cvm", NO_CARD);
    }

    /** GENERATE AC */
    public int a(int type, TransData data) {
        return record("genAC", NO_CARD);
    }

    public int a(TransData data) {
        return record("transData", NO_CARD);
    }

    /** issuer data after the online answer */
    public int a(byte[] issuerData, TransData data) {
        a(issuerData);
        return record("online", NO_CARD);
    }

    public String e() {
        return log.toString();
    }

    /** aborts the running flow */
    public boolean f() {
        return true;
    }

    public void a(QPBOCData data, QPBOCProcessListener listener) {
        record("qpboc", NO_CARD);
        listener.a(NO_CARD, (RFCpuCardDriver) null);
    }

    public static class ProcessRestrict {
    }

    public static class RiskResult {
    }

    public static class QPBOCData {
        final Map<String, Object> values = new HashMap<>();
        final List<Object> items = new ArrayList<>();

        public void a(int v) { values.put("a", v); }
        public void b(int v) { values.put("b", v); }
        public void c(int v) { values.put("c", v); }
        public void d(int v) { values.put("d", v); }
        public void e(int v) { values.put("e", v); }
        public void f(int v) { values.put("f", v); }
        public void a(boolean v) { values.put("ec", v); }
        public void a(byte[] v) { values.put("tags", v); }
        public void a(String v) { values.put("merchantId", v); }
        public void b(String v) { values.put("merchantName", v); }
        public void c(String v) { values.put("terminalId", v); }
        public void a(TerminalFixData v) { values.put("fix", v); }
        public void a(PublicKeyInfo v) { items.add(v); }
        public void a(AppParam v) { items.add(v); }

        public static class AppParam {
            final Map<String, Object> values = new HashMap<>();

            public void a_(byte[] v) { values.put("aid", v); }
            public void a(byte v) { values.put("asi", v); }
            public void a(int v) { values.put("threshold", v); }
            public void a(boolean v) { values.put("forceOnline", v); }
            public void b(byte[] v) { values.put("version", v); }
            public void b(byte v) { values.put("type", v); }
            public void b(int v) { values.put("floorLimit", v); }
            public void c(byte[] v) { values.put("c", v); }
            public void c(byte v) { values.put("onlinePin", v); }
            public void c(int v) { values.put("ecLimit", v); }
            public void d(byte[] v) { values.put("d", v); }
            public void d(int v) { values.put("rfFloorLimit", v); }
            public void e(byte[] v) { values.put("tacDefault", v); }
            public void e(int v) { values.put("rfTransLimit", v); }
            public void f(byte[] v) { values.put("tacOnline", v); }
            public void f(int v) { values.put("cvmLimit", v); }
            public void g(byte[] v) { values.put("tacDenial", v); }
            public void h(byte[] v) { values.put("maxTarget", v); }
            public void i(byte[] v) { values.put("target", v); }
            public void j(byte[] v) { values.put("ddol", v); }
        }
    }

    public static abstract class QPBOCProcessListener {
        public abstract void a();

        public abstract void a(int error, RFCpuCardDriver driver);

        public abstract void b(int error, RFCpuCardDriver driver);

        public abstract void c(int error, RFCpuCardDriver driver);

        public abstract void d(int error, RFCpuCardDriver driver);

        public abstract void e(int error, RFCpuCardDriver driver);

        public abstract void f(int error, RFCpuCardDriver driver);

        public abstract void g(int error, RFCpuCardDriver driver);

        public abstract void a(int result, QPBOCResultData data);
    }

    public static class QPBOCResultData {
        final Map<String, Object> values = new HashMap<>();

        public java.util.Date a() { return (java.util.Date) values.get("time"); }
        public String b() { return (String) values.get("pan"); }
        public String c() { return (String) values.get("cardSn"); }
        public String d() { return (String) values.get("track2"); }
        public String e() { return (String) values.get("expiry"); }
        public String f() { return (String) values.get("balance"); }
        public int g() { Object i = values.get("index"); return i == null ? -1 : (Integer) i; }
        public CandidateAppInfo h() { return (CandidateAppInfo) values.get("app"); }
    }
}
