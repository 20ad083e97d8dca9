package com.youzan.cashier.acquirer;

import com.youzan.pay.channel_sdk._8583.ISO8583Field;
import com.youzan.pay.channel_sdk._8583.ISO8583Util;
import com.youzan.pay.channel_sdk._8583.ISODataType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import cn.zenvavan.pay.Util;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;

/**
 * The acquirer's side of the youzan channel_sdk formats: YM (TPDU and 6-byte header) and TL (header, then merchant and
 * terminal number). Sign-in (0800; TL's key field starts with a key-set byte), sale (0200; TL sends the order number in
 * field 46, YM in 61) and the last-trade query by merchant order number (310000).
 */
public class ChannelSdkFormat {
    private final Acquirer acquirer;
    private final boolean tl;

    ChannelSdkFormat(Acquirer acquirer) {
        this.acquirer = acquirer;
        this.tl = acquirer.format == Acquirer.Format.TL;
    }

    /** MAC of a message: TL = CBC 3DES from the bitmap's fifth byte, YM = UnionPay ECB from the header's sixth byte */
    public static byte[] mac(boolean tl, byte[] message, byte[] mak) throws Exception {
        byte[] data = Arrays.copyOfRange(message, tl ? 42 : 7, message.length - 8);
        data = Arrays.copyOf(data, (data.length + 7) / 8 * 8);
        return tl ? Util.tongLianMac(data, mak) : Util.yinlianMac(data, mak);
    }

    public static HashMap<Integer, String> parse(boolean tl, byte[] message) {
        String hex = HEX.bytesToHex(message);
        if (tl) {
            return ISO8583Util.parseSecondaryBitmap(hex);
        }
        return "0880".equals(hex.substring(26, 30)) ? ISO8583Util.parseMessageBitmapAlt(hex)
                : ISO8583Util.parseMessageBitmapPlain(hex);
    }

    private static String ascii(String hex) {
        return new String(HEX.hexToBytes(hex));
    }

    byte[] answer(byte[] req) throws Exception {
        HashMap<Integer, String> f = parse(tl, req);
        acquirer.requests.add(f);
        ArrayList<ISO8583Field> out = new ArrayList<ISO8583Field>();
        if (!f.containsKey(4) && !"310000".equals(f.get(3))) {
            // sign-in: the working keys under the master key
            byte[] keys = acquirer.workKeyField();
            if (tl) {
                // TL: a key-set byte before the keys, which the terminal skips
                keys = HEX.hexToBytes("01" + HEX.bytesToHex(keys));
            }
            byte[] l = ISO8583Util.encodeLength(3, keys.length);
            byte[] f62 = Arrays.copyOf(l, l.length + keys.length);
            System.arraycopy(keys, 0, f62, l.length, keys.length);
            common(out, f, "00");
            out.add(new ISO8583Field(62, f62));
            return build("0810", f, out);
        }
        boolean macOk = Arrays.equals(mac(tl, req, acquirer.mak), Arrays.copyOfRange(req, req.length - 8, req.length));
        if ("310000".equals(f.get(3))) {
            Acquirer.Trade sale = acquirer.find(ascii(f.get(61).substring(4)), true);
            common(out, f, !macOk ? "A0" : sale == null ? "25" : "00");
            if (macOk && sale != null) {
                out.add(new ISO8583Field(2, ISO8583Util.encodeField(2, sale.pan.length(), ISODataType.BCD, sale.pan)));
                out.add(new ISO8583Field(4, HEX.hexToBytes(Util.to(sale.amount, 12))));
                out.add(new ISO8583Field(44, ISO8583Util.encodeField(2, 8, ISODataType.ASCII, "01020000")));
                String f61 = (sale.voided ? "D002" : "D001") + sale.stan;
                out.add(new ISO8583Field(61, ISO8583Util.encodeField(3, f61.length(), ISODataType.ASCII, f61)));
            }
            return build("0210", f, out);
        }
        String pan = pan(f);
        String code = !macOk ? "A0" : acquirer.sale(pan, acquirer.pin(f.get(52), pan), Long.parseLong(f.get(4)), f.get(11),
                tl ? tlOrder(f.get(46)) : f.containsKey(61) ? ascii(f.get(61).substring(4)) : null);
        out.add(new ISO8583Field(4, HEX.hexToBytes(f.get(4))));
        common(out, f, code);
        Acquirer.Trade sale = "00".equals(code) ? acquirer.last() : null;
        out.add(new ISO8583Field(37, (sale == null ? "000000000000" : sale.ref).getBytes()));
        out.add(new ISO8583Field(44, ISO8583Util.encodeField(2, 8, ISODataType.ASCII, "01020000")));
        return build("0210", f, out);
    }

    private void common(ArrayList<ISO8583Field> out, HashMap<Integer, String> f, String code) {
        Date now = new Date();
        out.add(new ISO8583Field(11, HEX.hexToBytes(f.get(11))));
        out.add(new ISO8583Field(12, HEX.hexToBytes(new SimpleDateFormat("HHmmss").format(now))));
        out.add(new ISO8583Field(13, HEX.hexToBytes(new SimpleDateFormat("MMdd").format(now))));
        out.add(new ISO8583Field(39, code.getBytes()));
        out.add(new ISO8583Field(41, HEX.hexToBytes(f.get(41))));
        out.add(new ISO8583Field(42, HEX.hexToBytes(f.get(42))));
        String f60 = "22" + acquirer.batch + "000";
        out.add(new ISO8583Field(60, ISO8583Util.encodeField(3, 11, ISODataType.BCD, f60)));
    }

    private byte[] build(String mti, HashMap<Integer, String> f, ArrayList<ISO8583Field> out) {
        Collections.sort(out, new Comparator<ISO8583Field>() {
            @Override
            public int compare(ISO8583Field a, ISO8583Field b) {
                return a.getFieldNo() - b.getFieldNo();
            }
        });
        return tl ? ISO8583Util.buildMessageWithExtra("6005060000", mti, out, ascii(f.get(42)) + ascii(f.get(41)))
                : ISO8583Util.buildMessage("6000000000600000000000", mti, out);
    }

    /** TL's order number, in field 46: "0A", sub-merchant (20), code (12), 3-digit length, the number, "#" */
    private static String tlOrder(String f46) {
        String t = ascii(f46.substring(4));
        return t.substring(37, 37 + Integer.parseInt(t.substring(34, 37)));
    }

    /** card number: TL sends it enciphered with the track key, YM in BCD */
    private String pan(HashMap<Integer, String> f) throws Exception {
        String v = f.get(2);
        if (tl) {
            v = HEX.bytesToHex(DES.des3decrypt(acquirer.tdk, HEX.hexToBytes(v.substring(2))));
        }
        return v.substring(2, 2 + Integer.parseInt(v.substring(0, 2)));
    }
}
