package com.youzan.cashier.acquirer;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

import cn.zenvavan.pay.PayException;
import cn.zenvavan.pay.PayOutputStream;
import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.IPos;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.UnionPay.channel.HuaShi;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pay.iso8583.Body;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;
import com.jalrarix.pay.UnionPay.PosConfig;

/**
 * The acquirer's side of the cn.zenvavan UnionPay channels HuaShi and YiTong (TPDU, 6-byte head, body; a head flagged
 * 0x80 carries the body enciphered with the MAC key): sign-in (0800), sign-out (0820), sale (000000), pay-code sale
 * (010200/010100, order number in field 20), void (200000, field 61 = original batch and trace), balance (310000),
 * refund (0220 by order number), reversal (0400) and settle
 * (0500, field 48 = the terminal's totals). Read with the channel's own codec over the acquirer's keys.
 */
class UnionPayFormat implements IPos {
    private final Acquirer acquirer;
    private final boolean yiTong;

    UnionPayFormat(Acquirer acquirer) {
        this.acquirer = acquirer;
        this.yiTong = acquirer.format == Acquirer.Format.YITONG;
    }

    byte[] answer(byte[] req) throws Exception {
        if ((req[7] & 0xF0) == 0x80) {
            // TPDU, head, merchant, terminal, 4-digit length, data under the MAC key
            int len = Util.readBcdInt(req, 34, 4);
            byte[] clear = decrypt(Arrays.copyOfRange(req, 38, req.length), "MAK");
            PayOutputStream o = new PayOutputStream();
            o.write(Arrays.copyOfRange(req, 0, 7));
            o.write(req[7] & 0x0F);
            o.write(Arrays.copyOfRange(req, 8, 11));
            o.write(Arrays.copyOf(clear, len));
            req = o.toByteArray();
        }
        Msg m = yiTong ? new YiTong(this).decode(req) : new HuaShi(this).decode(req);
        Body b = m.body;
        HashMap<Integer, String> f = new HashMap<Integer, String>();
        for (int i = 2; i <= 64; i++) {
            if (b.get(i) != null) {
                f.put(i, b.get(i));
            }
        }
        acquirer.requests.add(f);
        acquirer.mtis.add(b.type);
        String type = b.type;
        String proc = b.get(3) == null ? "" : b.get(3);
        String pan = pan(b);
        long amount = b.get(4) == null ? 0 : Long.parseLong(b.get(4));
        String code;
        if (m.macResult == 2) {
            code = "A0";
        } else if ("0800".equals(type)) {
            byte[] f62 = new byte[48];
            byte[][] keys = {acquirer.pik, acquirer.mak, acquirer.tdk};
            for (int i = 0; i < 3; i++) {
                System.arraycopy(DES.autoEncrypt(Acquirer.MASTER_KEY, keys[i]), 0, f62, i * 16, 16);
            }
            b.setField(62, Util.bytes2string(f62));
            b.setField(60, "00" + acquirer.batch + "003");
            code = "00";
        } else if ("0820".equals(type)) {
            code = "00";
        } else if ("0400".equals(type)) {
            code = acquirer.reverse(b.get(11));
        } else if ("0500".equals(type)) {
            String t = b.get(48);
            boolean balanced = acquirer.settle(Long.parseLong(t.substring(0, 12)), Integer.parseInt(t.substring(12, 15)),
                    Long.parseLong(t.substring(15, 27)), Integer.parseInt(t.substring(27, 30)));
            b.setField(48, t.substring(0, 30) + (balanced ? "1" : "2"));
            code = "00";
        } else if ("0220".equals(type)) {
            code = acquirer.credit("refund", null, b.get(20), amount, b.get(11), false);
        } else if ("000000".equals(proc)) {
            code = acquirer.sale(pan, acquirer.pin(b.get(52), pan), amount, b.get(11), b.get(20));
        } else if ("200000".equals(proc)) {
            code = acquirer.credit("void", pan, b.get(61).substring(6, 12), amount, b.get(11), true);
        } else if ("310000".equals(proc)) {
            code = acquirer.check(pan, acquirer.pin(b.get(52), pan));
            if ("00".equals(code)) {
                b.setField(54, "1002156C" + Util.to(acquirer.balance(pan), 12));
            }
        } else if ("010200".equals(proc) || "010100".equals(proc)) {
            // a customer's WeChat or Alipay pay code (field 46); the order number goes back in field 20
            code = acquirer.codeSale(b.get(46), amount, b.get(11));
            b.setField(20, acquirer.last().order);
        } else {
            code = "40";
        }
        boolean traded = "00".equals(code) && ("0200".equals(type) || "0220".equals(type)) && !"310000".equals(proc);
        Date now = new Date();
        b.setType(type.substring(0, 2) + (char) (type.charAt(2) + 1) + type.substring(3));
        b.setField(39, code);
        b.setField(12, new SimpleDateFormat("HHmmss").format(now));
        b.setField(13, new SimpleDateFormat("MMdd").format(now));
        b.setField(35, null);
        b.setField(36, null);
        b.setField(52, null);
        if (traded) {
            Acquirer.Trade t = acquirer.last();
            b.setField(37, t.ref);
            b.setField(38, t.ref.substring(6));
        }
        if (b.get(60) == null || !"0800".equals(type)) {
            b.setField(60, (b.get(60) == null ? "00" : b.get(60).substring(0, 2)) + acquirer.batch + "000");
        }
        PayOutputStream out = new PayOutputStream();
        out.write(Arrays.copyOfRange(req, 0, 5));
        out.write(Arrays.copyOfRange(req, 5, 11));
        b.toByteArray(out);
        if (b.get(64) != null) {
            out.set(out.size() - 8, mac(out.toByteArray(11, out.size() - 8 - 11)));
        }
        return out.toByteArray();
    }

    /** card number: field 2, else track 2 up to the separator (YiTong sends 16 digits of it under the track key) */
    private String pan(Body b) throws Exception {
        if (b.get(2) != null) {
            return b.get(2);
        }
        String t = b.get(35);
        if (t == null) {
            return null;
        }
        if (yiTong) {
            int end = t.length() - ((t.length() & 1) == 1 ? 1 : 2);
            t = t.substring(0, end - 16) + HEX.bytesToHex(decrypt(HEX.hexToBytes(t.substring(end - 16, end)), "ADK"))
                    + t.substring(end);
        }
        return t.toUpperCase().split("[D=]")[0];
    }

    private byte[] key(String name) {
        return "PIK".equals(name) ? acquirer.pik : "MAK".equals(name) ? acquirer.mak : acquirer.tdk;
    }

    @Override
    public byte[] mac(byte[] data) throws PayException {
        return yiTong ? Util.yiTongMac(data, acquirer.mak) : Util.yinlianMac(data, acquirer.mak);
    }

    @Override
    public byte[] encrypt(byte[] data, String keyName) throws PayException {
        try {
            return DES.autoEncrypt(key(keyName), data);
        } catch (Exception e) {
            throw new PayException(e.getMessage(), e);
        }
    }

    @Override
    public byte[] decrypt(byte[] data, String keyName) throws PayException {
        try {
            return DES.autoDecrypt(key(keyName), data);
        } catch (Exception e) {
            throw new PayException(e.getMessage(), e);
        }
    }

    // the terminal's side of IPos: the codec reads messages here, it sends none

    @Override
    public String getNumber() {
        return null;
    }

    @Override
    public String getTerminalNo() {
        return null;
    }

    @Override
    public String getMerchantNo() {
        return null;
    }

    @Override
    public String getBatchNo() {
        return acquirer.batch;
    }

    @Override
    public PosConfig getConfig() {
        return null;
    }

    @Override
    public CardInfo encrypt(CardInfo cardInfo) {
        return cardInfo;
    }

    @Override
    public byte[] sendData(byte[] data) {
        return null;
    }

    @Override
    public byte[] readFile(String filename) {
        return null;
    }

    @Override
    public void writeFile(String filename, byte[] data) {
    }

    @Override
    public void setParam(String key, String value) {
    }

    @Override
    public void setParam(HashMap<String, String> map) {
    }

    @Override
    public void setWorkKey(HashMap<String, byte[]> keys) {
    }
}
