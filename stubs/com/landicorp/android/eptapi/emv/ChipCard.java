package com.landicorp.android.eptapi.emv;

import com.landicorp.android.eptapi.utils.BytesUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * A test PBOC chip card for the stand-in kernel {@link EMVL2}: one UnionPay application (AID, label) with its PAN,
 * expiry, service code, card sequence number, AIP, first CVM rule (0x02 online PIN, 0x1E signature, 0x1F none) and
 * the 16-byte key it computes its application cryptograms with (ISO 9797-1 MAC algorithm 3 over the GENERATE AC
 * data); its transaction counter counts each GENERATE AC. A test puts it in the terminal through
 * InsertCardReader.insert(card) or RFCardReader.tap(card).
 */
public class ChipCard {
    public static final byte[] ATR = BytesUtil.hexToBytes("3B6800000073C84013009000");

    final String pan;
    final String expiry;
    final String serviceCode;
    final String cardSn;
    final byte[] acKey;
    byte[] aid = BytesUtil.hexToBytes("A000000333010101");
    String label = "PBOC DEBIT";
    byte[] aip = BytesUtil.hexToBytes("1C00");
    int cvm = 0x02;
    int atc;
    byte[] listedFirst;

    /** expiry as YYMMDD, card sequence number as two digits */
    public ChipCard(String pan, String expiry, String serviceCode, String cardSn, byte[] acKey) {
        this.pan = pan;
        this.expiry = expiry;
        this.serviceCode = serviceCode;
        this.cardSn = cardSn;
        this.acKey = acKey;
    }

    public ChipCard application(byte[] aid, String label) {
        this.aid = aid;
        this.label = label;
        return this;
    }

    /** another application (AID) the card lists before its own in application selection; it runs only its own */
    public ChipCard listedFirst(byte[] aid) {
        this.listedFirst = aid;
        return this;
    }

    public ChipCard cvm(int cvm) {
        this.cvm = cvm;
        return this;
    }

    /** application PAN (5A), padded with F to whole bytes */
    String panHex() {
        return pan.length() % 2 == 0 ? pan : pan + "F";
    }

    /** track 2 equivalent data (57): PAN, separator D, YYMM, service code, discretionary data */
    String track2Hex() {
        String track2 = pan + "D" + expiry.substring(0, 4) + serviceCode + "0000000000";
        return track2.length() % 2 == 0 ? track2 : track2 + "F";
    }

    /** issuer application data (9F10): UnionPay format, CVR "ARQC returned in the first GENERATE AC" */
    String issuerAppData() {
        return "07010103A00000010A01000000000000000000";
    }

    /** The card's cryptogram over the GENERATE AC data (CDOL1 values in UnionPay order). */
    byte[] cryptogram(byte[] data) {
        try {
            byte[] padded = new byte[(data.length / 8 + 1) * 8];
            System.arraycopy(data, 0, padded, 0, data.length);
            padded[data.length] = (byte) 0x80;
            Cipher left = Cipher.getInstance("DES/ECB/NoPadding");
            left.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(acKey, 0, 8, "DES"));
            Cipher right = Cipher.getInstance("DES/ECB/NoPadding");
            right.init(Cipher.DECRYPT_MODE, new SecretKeySpec(acKey, 8, 8, "DES"));
            byte[] block = new byte[8];
            for (int offset = 0; offset < padded.length; offset += 8) {
                for (int i = 0; i < 8; i++) {
                    block[i] ^= padded[offset + i];
                }
                block = left.doFinal(block);
            }
            return left.doFinal(right.doFinal(block));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
