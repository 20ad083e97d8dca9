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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Landi EPT API EMV level 2 kernel (Landi A8 terminal SDK). It keeps the terminal data it is
 * given (fixed data, AIDs, CA public keys, TLV data set with setTlv) and answers tag reads from it. A test card
 * ({@link ChipCard}) inserted or tapped through the card reader stand-ins answers the card steps: application
 * selection against the terminal AIDs, final select (the card's PDOL), processing options (terminal data, AIP,
 * unpredictable number), records (PAN, track 2 equivalent, expiry, card sequence number), restrictions (expiry),
 * CVM (online PIN, signature or none), GENERATE AC (an ARQC the card computes over the transaction data) and the
 * online result (authorisation response code: TC on approval, else AAC); the card has no ODA data, so offline data
 * authentication is marked not performed. Contactless QPBOC runs the same card to an online ARQC. With no card,
 * every card step answers {@link #NO_CARD}. Members whose meaning the callers do not show (a(int, int),
 * a(StringBuffer), some QPBOCData setters) keep the callers' names.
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
    private ChipCard card;
    private byte[] tvr = new byte[5];
    private byte[] tsi = new byte[2];

    public static EMVL2 getInstance() {
        return INSTANCE;
    }

    /** The card reader stand-ins put the inserted or tapped card here (null: taken away). */
    public void setCard(ChipCard card) {
        this.card = card;
    }

    private int record(String step, int result) {
        log.append(step).append('=').append(result).append('\n');
        return result;
    }

    private void put(String tag, String hex) {
        tlv.put(tag, BytesUtil.hexToBytes(hex));
    }

    private String hex(String tag) {
        byte[] value = tlv.get(tag);
        return value == null ? "" : BytesUtil.bytesToHex(value);
    }

    /** kernel options */
    public int setOptions(int options) {
        this.options = options;
        return 0;
    }

    /** terminal type */
    public int setTerminalType(int type) {
        terminalType = type;
        return 0;
    }

    /** sets TLV data (hex tag, length, value) */
    public int setTlv(byte[] tlvData) {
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
                String tag = BytesUtil.bytesToHex(BytesUtil.subBytes(tlvData, start, i - start));
                int length = tlvData[i++] & 0xFF;
                tlv.put(tag, BytesUtil.subBytes(tlvData, i, length));
                i += length;
            }
        } catch (RuntimeException e) {
            return record("setTLV", 1);
        }
        return 0;
    }

    public int setTerminalFixData(TerminalFixData data) {
        fixData = data;
        return 0;
    }

    /** clears the AID list */
    public int clearAids() {
        aids.clear();
        return 0;
    }

    /** adds an AID with its selection indicator */
    public int addAid(byte[] aid, byte asi) {
        aids.add(aid);
        return 0;
    }

    /** clears the CA public keys */
    public int clearPublicKeys() {
        keys.clear();
        return 0;
    }

    public int addPublicKey(PublicKeyInfo key) {
        keys.add(key);
        return 0;
    }

    /** reads a tag */
    public int readTag(String tag, BytesBuffer out) {
        byte[] value = tlv.get(tag.toUpperCase());
        if (value == null) {
            return 1;
        }
        out.setData(value);
        return 0;
    }

    /** GET DATA from the card */
    public int getData(String tag, BytesBuffer out) {
        if (card == null) {
            return record("getData", NO_CARD);
        }
        return readTag(tag, out);
    }

    /** reads the e-cash balance (9F79) from the card */
    public int readEcBalance(BytesBuffer out) {
        return getData("9F79", out);
    }

    /** packs the given tags */
    public int packTags(List<String> tags, int type, BytesBuffer out) {
        StringBuilder sb = new StringBuilder(String.format("%02X", type));
        for (String tag : tags) {
            byte[] value = tlv.get(tag.toUpperCase());
            if (value != null) {
                sb.append(tag).append(String.format("%02X", value.length)).append(BytesUtil.bytesToHex(value));
            }
        }
        out.setData(BytesUtil.hexToBytes(sb.toString()));
        return 0;
    }

    /** terminal verification results as text */
    public int a(StringBuffer out) {
        byte[] tvr = tlv.get("95");
        out.append(tvr == null ? "" : BytesUtil.bytesToHex(tvr));
        return 0;
    }

    /** starts a transaction on the card: clears the data of the last one, sets the terminal's fixed data */
    private void begin() {
        tlv.clear();
        tvr = new byte[5];
        tsi = new byte[2];
        if (fixData != null) {
            tlv.put("9F1A", (byte[]) fixData.value("setTerminalCountryCode:byte[]"));
            tlv.put("5F2A", (byte[]) fixData.value("setTransCurrencyCode:byte[]"));
        }
        put("84", BytesUtil.bytesToHex(card.aid));
        put("4F", BytesUtil.bytesToHex(card.aid));
        tlv.put("50", card.label.getBytes());
        put("82", BytesUtil.bytesToHex(card.aip));
    }

    private boolean terminalHas(byte[] aid) {
        for (byte[] terminalAid : aids) {
            if (BytesUtil.bytesToHex(aid).startsWith(BytesUtil.bytesToHex(terminalAid))) {
                return true;
            }
        }
        return false;
    }

    public int selectApp(CardTypeInfo cardType, int option, List<CandidateAppInfo> candidates) {
        if (card == null) {
            return record("selectApp", NO_CARD);
        }
        begin();
        if (card.listedFirst != null) {
            candidates.add(new CandidateAppInfo(card.listedFirst, new byte[0]));
        }
        if (terminalHas(card.aid)) {
            candidates.add(new CandidateAppInfo(card.aid, card.label.getBytes()));
        }
        return record("selectApp", 0);
    }

    /** final select of the chosen candidate (the card's own application): answers the card's PDOL (none) */
    public int finalSelect(int index, List<CandidateAppInfo> candidates, BytesBuffer fci) {
        if (card == null) {
            return record("finalSelect", NO_CARD);
        }
        fci.setData(new byte[0]);
        return record("finalSelect", index == (card.listedFirst == null ? 1 : 2) ? 0 : 1);
    }

    public int setAppInitData(AppInitData data) {
        return 0;
    }

    /** GET PROCESSING OPTIONS: the terminal's transaction data as the card sees it */
    public int getProcessingOptions(int index, StartAppData data, List<CandidateAppInfo> candidates) {
        if (card == null) {
            return record("gpo", NO_CARD);
        }
        put("9F02", String.format("%012d", (Integer) data.value("setAmount:int")));
        put("9F03", "000000000000");
        tlv.put("9A", (byte[]) data.value("setTransDate:byte[]"));
        tlv.put("9F21", (byte[]) data.value("setTransTime:byte[]"));
        put("9F41", String.format("%08d", (Integer) data.value("setTransSequenceCounter:int")));
        put("9F37", String.format("%08X", new java.security.SecureRandom().nextInt()));
        return record("gpo", 0);
    }

    /** reads the records: answers PAN, card sequence number and expiry, each behind its length */
    public int readAppData(BytesBuffer appData) {
        if (card == null) {
            return record("readRecords", NO_CARD);
        }
        put("5A", card.panHex());
        put("57", card.track2Hex());
        put("5F24", card.expiry);
        put("5F34", card.cardSn);
        appData.setData(BytesUtil.hexToBytes(String.format("%02X", card.panHex().length() / 2) + card.panHex() + "01" + card.cardSn
                + "03" + card.expiry));
        return record("readRecords", 0);
    }

    /** offline data authentication: the test card has no signed data, so it is not performed */
    public int offlineDataAuthentication() {
        if (card == null) {
            return record("oda", NO_CARD);
        }
        tvr[0] |= (byte) 0x80;
        return record("oda", 0);
    }

    /** processing restrictions: an application past its expiry date is flagged in the TVR */
    public int processRestrict(ProcessRestrict restrict) {
        if (card == null) {
            return record("restrict", NO_CARD);
        }
        if (card.expiry.compareTo(hex("9A")) < 0) {
            tvr[1] |= 0x40;
        }
        return record("restrict", 0);
    }

    public int terminalRiskManagement(boolean force, int random, RiskResult result) {
        if (card == null) {
            return record("risk", NO_CARD);
        }
        tsi[0] |= 0x08;
        return record("risk", 0);
    }

    public int a(int step, int option) {
        return 0;
    }

    /**
     * cardholder verification: cvm 0 starts it with the card's CVM (1 = online PIN wanted); cvm 1 reports the
     * PIN entered (option 1) or bypassed (option 0)
     */
    public int cardholderVerification(int cvm, int option, BytesBuffer data) {
        if (card == null) {
            return record("cvm", NO_CARD);
        }
        tsi[0] |= 0x40;
        if (cvm == 0) {
            put("9F34", String.format("%02X0300", card.cvm == 0x02 ? 0x42 : card.cvm));
            return record("cvm", card.cvm == 0x02 ? 1 : 0);
        }
        if (option == 1) {
            tvr[2] |= 0x04;
        } else {
            tvr[2] |= 0x08;
            put("9F34", "420301");
        }
        return record("cvm", 0);
    }

    /** the card's answer to GENERATE AC: an ARQC computed over the transaction data (2) */
    public int generateAc(int type, TransData data) {
        if (card == null) {
            return record("genAC", NO_CARD);
        }
        tsi[0] |= 0x20;
        cardGenerateAc("80");
        return record("genAC", 2);
    }

    private void cardGenerateAc(String cid) {
        card.atc++;
        put("95", BytesUtil.bytesToHex(tvr));
        put("9B", BytesUtil.bytesToHex(tsi));
        put("9F36", String.format("%04X", card.atc));
        put("9F10", card.issuerAppData());
        put("9F27", cid);
        String data = hex("9F02") + hex("9F03") + hex("9F1A") + hex("95") + hex("5F2A") + hex("9A") + hex("9C")
                + hex("9F37") + hex("82") + hex("9F36") + card.issuerAppData().substring(6, 14);
        tlv.put("9F26", card.cryptogram(BytesUtil.hexToBytes(data)));
    }

    /** the kernel's results: TVR, TSI, authorisation response code */
    public int getTransData(TransData data) {
        if (card == null) {
            return record("transData", NO_CARD);
        }
        data.put("tvr", tvr.clone());
        data.put("tsi", tsi.clone());
        data.put("authRespCode", tlv.containsKey("8A") ? tlv.get("8A") : new byte[0]);
        return 0;
    }

    /**
     * the online answer: online result byte (0 = answered), option byte, issuer TLV data; an approval (8A "00")
     * gets the card's TC (0), anything else its AAC (1)
     */
    public int onlineDataProcess(byte[] issuerData, TransData data) {
        if (card == null) {
            return record("online", NO_CARD);
        }
        setTlv(java.util.Arrays.copyOfRange(issuerData, 2, issuerData.length));
        boolean approved = issuerData[0] == 0 && "3030".equals(hex("8A"));
        cardGenerateAc(approved ? "40" : "00");
        getTransData(data);
        return record("online", approved ? 0 : 1);
    }

    public String getKernelLog() {
        return log.toString();
    }

    /** aborts the running flow */
    public boolean abort() {
        return true;
    }

    /** contactless QPBOC: the tapped card answers with an online ARQC (98) */
    public void startQPBOC(QPBOCData data, QPBOCProcessListener listener) {
        if (card == null) {
            record("qpboc", NO_CARD);
            listener.onCardPassFail(NO_CARD, (RFCpuCardDriver) null);
            return;
        }
        begin();
        int index = -1;
        for (int i = 0, apps = 0; i < data.items.size(); i++) {
            if (data.items.get(i) instanceof QPBOCData.AppParam) {
                byte[] aid = (byte[]) ((QPBOCData.AppParam) data.items.get(i)).values.get("aid");
                if (index < 0 && BytesUtil.bytesToHex(card.aid).startsWith(BytesUtil.bytesToHex(aid))) {
                    index = apps;
                }
                apps++;
            }
        }
        if (index < 0) {
            record("qpboc", 68);
            listener.onAppSelectFail(68, null);
            return;
        }
        Date now = new Date();
        put("9F02", String.format("%012d", (Integer) data.values.get("amount")));
        put("9F03", "000000000000");
        put("9C", String.format("%02d", (Integer) data.values.get("transType")));
        put("9A", new SimpleDateFormat("yyMMdd").format(now));
        put("9F21", new SimpleDateFormat("HHmmss").format(now));
        put("9F37", String.format("%08X", new java.security.SecureRandom().nextInt()));
        put("9F33", BytesUtil.bytesToHex((byte[]) data.values.get("terminalCapabilities")));
        readAppData(new BytesBuffer());
        offlineDataAuthentication();
        if (card.cvm == 0x02) {
            put("9F6C", "8000");
        }
        put("9F34", card.cvm == 0x02 ? "420300" : "3F0000");
        cardGenerateAc("80");
        QPBOCResultData result = new QPBOCResultData();
        result.values.put("time", now);
        result.values.put("pan", card.pan);
        result.values.put("cardSn", card.cardSn);
        result.values.put("track2", card.track2Hex().replace("F", ""));
        result.values.put("expiry", card.expiry);
        result.values.put("index", index);
        result.values.put("app", new CandidateAppInfo(card.aid, card.label.getBytes()));
        record("qpboc", 98);
        listener.onFinish(98, result);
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
        public void setAmount(int v) { values.put("amount", v); }
        public void d(int v) { values.put("d", v); }
        public void e(int v) { values.put("e", v); }
        public void setTransType(int v) { values.put("transType", v); }
        public void setSupportEC(boolean v) { values.put("ec", v); }
        public void setTerminalCapabilities(byte[] v) { values.put("terminalCapabilities", v); }
        public void setMerchantId(String v) { values.put("merchantId", v); }
        public void setMerchantName(String v) { values.put("merchantName", v); }
        public void setTerminalId(String v) { values.put("terminalId", v); }
        public void setTerminalFixData(TerminalFixData v) { values.put("fix", v); }
        public void addPublicKey(PublicKeyInfo v) { items.add(v); }
        public void addAppParam(AppParam v) { items.add(v); }

        public static class AppParam {
            final Map<String, Object> values = new HashMap<>();

            public void setAid(byte[] v) { values.put("aid", v); }
            public void setAsi(byte v) { values.put("asi", v); }
            public void setThreshold(int v) { values.put("threshold", v); }
            public void setForceOnline(boolean v) { values.put("forceOnline", v); }
            public void setAppVersion(byte[] v) { values.put("version", v); }
            public void setTerminalType(byte v) { values.put("type", v); }
            public void setFloorLimit(int v) { values.put("floorLimit", v); }
            public void c(byte[] v) { values.put("c", v); }
            public void setOnlinePinSupport(byte v) { values.put("onlinePin", v); }
            public void setEcTransLimit(int v) { values.put("ecLimit", v); }
            public void d(byte[] v) { values.put("d", v); }
            public void setContactlessFloorLimit(int v) { values.put("rfFloorLimit", v); }
            public void setTacDefault(byte[] v) { values.put("tacDefault", v); }
            public void setContactlessTransLimit(int v) { values.put("rfTransLimit", v); }
            public void setTacOnline(byte[] v) { values.put("tacOnline", v); }
            public void setCvmLimit(int v) { values.put("cvmLimit", v); }
            public void setTacDenial(byte[] v) { values.put("tacDenial", v); }
            public void setMaxTargetPercent(byte[] v) { values.put("maxTarget", v); }
            public void setTargetPercent(byte[] v) { values.put("target", v); }
            public void setDdol(byte[] v) { values.put("ddol", v); }
        }
    }

    public static abstract class QPBOCProcessListener {
        public abstract void onCrash();

        public abstract void onCardPassFail(int error, RFCpuCardDriver driver);

        public abstract void onTransactionInitFail(int error, RFCpuCardDriver driver);

        public abstract void onActivateFail(int error, RFCpuCardDriver driver);

        public abstract void onAppSelectFail(int error, RFCpuCardDriver driver);

        public abstract void onAppStartFail(int error, RFCpuCardDriver driver);

        public abstract void onAppDataReadFail(int error, RFCpuCardDriver driver);

        public abstract void onOfflineAuthFail(int error, RFCpuCardDriver driver);

        public abstract void onFinish(int result, QPBOCResultData data);
    }

    public static class QPBOCResultData {
        final Map<String, Object> values = new HashMap<>();

        public java.util.Date getTime() { return (java.util.Date) values.get("time"); }
        public String getPan() { return (String) values.get("pan"); }
        public String getCardSn() { return (String) values.get("cardSn"); }
        public String getTrack2() { return (String) values.get("track2"); }
        public String getExpiryDate() { return (String) values.get("expiry"); }
        public String getBalance() { return (String) values.get("balance"); }
        public int getAppIndex() { Object i = values.get("index"); return i == null ? -1 : (Integer) i; }
        public CandidateAppInfo getAppInfo() { return (CandidateAppInfo) values.get("app"); }
    }
}
