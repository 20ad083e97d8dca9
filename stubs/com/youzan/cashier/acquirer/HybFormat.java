package com.youzan.cashier.acquirer;

import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Field;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Util;
import com.britetra.huiyuanbao.pay.iso8583util.ISODataType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import cn.zenvavan.pay.Util;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;

/**
 * The acquirer's side of the huiyuanbao format (TPDU and header, MTI, bitmap; MAC = ANSI X9.9 from the MTI on):
 * sign-in (08x0), sale (000000), void (200000, field 60 type 23, original voucher ending field 62), refund (200000,
 * field 61 = original batch, voucher, date), balance (310000, answered with the card number and balance), last-trade
 * (360000) and serial query (380000, field 62 = voucher and date). Var fields are read with their length prefix, as
 * the terminal's own parser gives them.
 */
public class HybFormat {
    public static final String TPDU = "6000000000600000000000";
    private final Acquirer acquirer;

    HybFormat(Acquirer acquirer) {
        this.acquirer = acquirer;
    }

    /** ANSI X9.9: single-DES CBC over zero-padded 8-byte blocks with the (first 8 bytes of the) MAC key */
    public static byte[] mac(byte[] key, byte[] data) throws Exception {
        byte[] block = new byte[8];
        for (int offset = 0; offset < data.length; offset += 8) {
            for (int i = 0; i < 8 && offset + i < data.length; i++) {
                block[i] ^= data[offset + i];
            }
            block = DES.encrypt(Arrays.copyOf(key, 8), block);
        }
        return block;
    }

    private static String ascii(String lllHex) {
        return new String(HEX.hexToBytes(lllHex.substring(4)));
    }

    /**
     * the card number: field 2, else track 2 up to the separator; the terminal enciphers the 16 digits before the
     * track's last one (last two if its length is even) with the track key
     */
    private String pan(HashMap<Integer, String> f) throws Exception {
        String v = f.get(2);
        if (v != null) {
            return v.substring(2, 2 + Integer.parseInt(v.substring(0, 2)));
        }
        v = f.get(35);
        if (v == null) {
            return null;
        }
        v = v.substring(2, 2 + Integer.parseInt(v.substring(0, 2))).toUpperCase();
        int end = v.length() - (v.length() % 2 == 0 ? 2 : 1);
        v = v.substring(0, end - 16) + HEX.bytesToHex(DES.des3decrypt(acquirer.tdk, HEX.hexToBytes(v.substring(end - 16, end))));
        return v.split("[D=]")[0];
    }

    byte[] answer(byte[] message) throws Exception {
        String hex = HEX.bytesToHex(message);
        String mti = hex.substring(26, 30);
        HashMap<Integer, String> f = ISO8583Util.parseMessageStandard(hex);
        acquirer.mtis.add(mti);
        acquirer.requests.add(f);
        List<ISO8583Field> out = new ArrayList<ISO8583Field>();
        String answerMti = mti.substring(0, 2) + (char) (mti.charAt(2) + 1) + mti.substring(3);
        if (mti.startsWith("08")) {
            add(out, 11, HEX.hexToBytes(f.get(11)));
            add(out, 39, "00".getBytes());
            add(out, 41, HEX.hexToBytes(f.get(41)));
            add(out, 42, HEX.hexToBytes(f.get(42)));
            byte[] keys = acquirer.workKeyField();
            byte[] f62 = Arrays.copyOf(HEX.hexToBytes("0060"), 2 + keys.length);
            System.arraycopy(keys, 0, f62, 2, keys.length);
            add(out, 62, f62);
            return ISO8583Util.buildMessage(TPDU, answerMti, out);
        }
        String pan = pan(f);
        String proc = f.get(3);
        String stan = f.get(11);
        long amount = f.containsKey(4) ? Long.parseLong(f.get(4)) : 0;
        String type = f.containsKey(60) ? f.get(60).substring(4, 6) : "";
        Acquirer.Trade found = null;
        String code;
        if (f.containsKey(64) && !Arrays.equals(mac(acquirer.mak, Arrays.copyOfRange(message, 13, message.length - 8)),
                Arrays.copyOfRange(message, message.length - 8, message.length))) {
            code = "A0";
        } else if ("000000".equals(proc)) {
            code = acquirer.sale(pan, acquirer.pin(f.get(52), pan), amount, stan, ascii(f.get(61)));
        } else if ("200000".equals(proc) && "23".equals(type)) {
            String original = ascii(f.get(62));
            code = acquirer.credit("void", pan, original.substring(original.length() - 6), amount, stan, true);
        } else if ("200000".equals(proc)) {
            code = acquirer.credit("refund", pan, ascii(f.get(61)).substring(6, 12), amount, stan, false);
        } else if ("310000".equals(proc)) {
            code = acquirer.check(pan, acquirer.pin(f.get(52), pan));
            if ("00".equals(code)) {
                add(out, 2, ISO8583Util.buildField(2, pan.length(), ISODataType.BCD, pan));
                String f54 = "1002156C" + Util.to(acquirer.balance(pan), 12);
                add(out, 54, ISO8583Util.buildField(3, f54.length(), ISODataType.ASCII, f54));
            }
        } else if ("360000".equals(proc) || "380000".equals(proc)) {
            found = "360000".equals(proc) ? acquirer.last() : acquirer.find(ascii(f.get(62)).substring(0, 6), false);
            code = found == null ? "25" : "00";
        } else {
            code = "40";
        }
        Acquirer.Trade done = "00".equals(code) && proc.endsWith("0000") && proc.charAt(0) != '3' ? acquirer.last() : found;
        if (found != null) {
            add(out, 2, ISO8583Util.buildField(2, found.pan.length(), ISODataType.BCD, found.pan));
            amount = found.amount;
            String f61 = ("sale".equals(found.kind) ? "D001" : "D002") + found.stan;
            add(out, 61, ISO8583Util.buildField(3, f61.length(), ISODataType.ASCII, f61));
        }
        add(out, 3, HEX.hexToBytes(proc));
        if (amount > 0) {
            add(out, 4, HEX.hexToBytes(Util.to(amount, 12)));
        }
        Date now = new Date();
        add(out, 11, HEX.hexToBytes(stan));
        add(out, 12, HEX.hexToBytes(new SimpleDateFormat("HHmmss").format(now)));
        add(out, 13, HEX.hexToBytes(new SimpleDateFormat("MMdd").format(now)));
        add(out, 37, (done == null ? "000000000000" : done.ref).getBytes());
        add(out, 39, code.getBytes());
        add(out, 41, HEX.hexToBytes(f.get(41)));
        add(out, 42, HEX.hexToBytes(f.get(42)));
        add(out, 44, ISO8583Util.buildField(2, 8, ISODataType.ASCII, "01020000"));
        if (f.containsKey(60)) {
            add(out, 60, HEX.hexToBytes(f.get(60)));
        }
        java.util.Collections.sort(out, new java.util.Comparator<ISO8583Field>() {
            @Override
            public int compare(ISO8583Field a, ISO8583Field b) {
                return a.getFieldNumber() - b.getFieldNumber();
            }
        });
        return ISO8583Util.buildMessage(TPDU, answerMti, out);
    }

    private static void add(List<ISO8583Field> fields, int number, byte[] data) {
        fields.add(new ISO8583Field(number, data));
    }
}
