package com.youzan.pay.channel_sdk;

import android.content.Context;

import com.youzan.pay.channel_sdk._8583.ISO8583Field;
import com.youzan.pay.channel_sdk._8583.ISO8583Util;
import com.youzan.pay.channel_sdk._8583.ISODataType;
import com.youzan.pay.channel_sdk.store.POSRepository;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import cn.zenvavan.pay.Util;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;

/**
 * A card acquirer on a loopback socket, speaking the YM (11-byte header) or TL (header + merchant/terminal) ISO 8583 layout:
 * sign-in hands out fresh working keys under the terminal master key; a sale is checked (MAC, PIN, balance) against
 * its own accounts and answered from the request.
 */
public class TestAcquirer implements Closeable {
    public static final byte[] TMK = HEX.hexToBytes("0123456789ABCDEFFEDCBA9876543210");

    public final byte[] pik = random(16);
    public final byte[] mak = doubled(random(8));
    public final byte[] tdk = random(16);
    public final List<HashMap<Integer, String>> requests = new ArrayList<HashMap<Integer, String>>();
    private final HashMap<String, String[]> accounts = new HashMap<String, String[]>();
    /** approved YM sales by merchant order number (field 61): card number, amount, trace number */
    private final HashMap<String, String[]> sales = new HashMap<String, String[]>();
    private final boolean tl;
    private final ServerSocket server;

    public TestAcquirer(boolean tl) throws IOException {
        this.tl = tl;
        server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread thread = new Thread("acquirer") {
            @Override
            public void run() {
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        DataInputStream in = new DataInputStream(s.getInputStream());
                        int len = in.readUnsignedShort();
                        byte[] req = new byte[len + 2];
                        req[0] = (byte) (len >> 8);
                        req[1] = (byte) len;
                        in.readFully(req, 2, len);
                        OutputStream out = s.getOutputStream();
                        out.write(answer(req));
                        out.flush();
                    } catch (Exception e) {
                        // closed
                    }
                }
            }
        };
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** opens an account: card number, PIN, balance in fen */
    public void account(String pan, String pin, long balance) {
        accounts.put(pan, new String[]{pin, String.valueOf(balance)});
    }

    /** The terminal as a sign-in here leaves it: this server, the test merchant, the master key in the PIN pad, the working keys. */
    public void signInTerminal(Context context) throws Exception {
        POSRepository repository = POSRepository.getInstance();
        repository.saveServer(context, "127.0.0.1", port());
        repository.saveMerchantInfo(context, "10000001", "898310048160001", "测试商户");
        WeiposImpl.as().openPed().setBytesValue("PINPAD_MK_22", TMK);
        repository.saveWorkKeys(context, DES.des3encrypt(TMK, pik), DES.des3encrypt(TMK, mak), DES.des3encrypt(TMK, tdk));
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    static byte[] random(int n) {
        byte[] b = new byte[n];
        new SecureRandom().nextBytes(b);
        return b;
    }

    static byte[] doubled(byte[] k) {
        byte[] d = Arrays.copyOf(k, 16);
        System.arraycopy(k, 0, d, 8, 8);
        return d;
    }

    static String ascii(String hex) {
        return new String(HEX.hexToBytes(hex));
    }

    /** MAC of a request: TL = CBC 3DES from the bitmap's fifth byte, YM = UnionPay ECB from the header's sixth byte */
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

    byte[] answer(byte[] req) throws Exception {
        HashMap<Integer, String> f = parse(tl, req);
        synchronized (requests) {
            requests.add(f);
        }
        ArrayList<ISO8583Field> out = new ArrayList<ISO8583Field>();
        if ("310000".equals(f.get(3))) {
            return query(req, f, out);
        }
        if (!f.containsKey(4)) {
            // sign-in: working keys enciphered under the master key, each with its check value
            byte[] keys = new byte[60];
            System.arraycopy(DES.des3encrypt(TMK, pik), 0, keys, 0, 16);
            System.arraycopy(DES.des3encrypt(pik, new byte[8]), 0, keys, 16, 4);
            System.arraycopy(DES.des3encrypt(TMK, Arrays.copyOf(mak, 8)), 0, keys, 20, 8);
            System.arraycopy(DES.des3encrypt(mak, new byte[8]), 0, keys, 36, 4);
            System.arraycopy(DES.des3encrypt(TMK, tdk), 0, keys, 40, 16);
            System.arraycopy(DES.des3encrypt(tdk, new byte[8]), 0, keys, 56, 4);
            byte[] l = ISO8583Util.encodeLength(3, keys.length);
            byte[] f62 = Arrays.copyOf(l, l.length + keys.length);
            System.arraycopy(keys, 0, f62, l.length, keys.length);
            common(out, f, "00");
            out.add(new ISO8583Field(62, f62));
            return build("0810", f, out);
        }
        String code = "00";
        if (!Arrays.equals(mac(tl, req, mak), Arrays.copyOfRange(req, req.length - 8, req.length))) {
            code = "A0";
        } else {
            String pan = pan(f);
            String[] account = accounts.get(pan);
            long amount = Long.parseLong(f.get(4));
            if (account == null) {
                code = "14";
            } else if (!account[0].equals(pin(f.get(52), pan))) {
                code = "55";
            } else if (Long.parseLong(account[1]) < amount) {
                code = "51";
            } else {
                account[1] = String.valueOf(Long.parseLong(account[1]) - amount);
                if (f.containsKey(61)) {
                    sales.put(ascii(f.get(61).substring(4)), new String[]{pan, f.get(4), f.get(11)});
                }
            }
        }
        out.add(new ISO8583Field(4, HEX.hexToBytes(f.get(4))));
        common(out, f, code);
        out.add(new ISO8583Field(37, ("000000" + f.get(11)).getBytes()));
        out.add(new ISO8583Field(44, ISO8583Util.encodeField(2, 8, ISODataType.ASCII, "01020000")));
        return build("0210", f, out);
    }

    /** last-trade query by order number: the sale's card, amount and voucher (field 61 = type + voucher) */
    private byte[] query(byte[] req, HashMap<Integer, String> f, ArrayList<ISO8583Field> out) throws Exception {
        String[] sale = sales.get(ascii(f.get(61).substring(4)));
        String code = !Arrays.equals(mac(tl, req, mak), Arrays.copyOfRange(req, req.length - 8, req.length)) ? "A0"
                : sale == null ? "25" : "00";
        common(out, f, code);
        if (sale != null && "00".equals(code)) {
            out.add(new ISO8583Field(2, ISO8583Util.encodeField(2, sale[0].length(), ISODataType.BCD, sale[0])));
            out.add(new ISO8583Field(4, HEX.hexToBytes(sale[1])));
            out.add(new ISO8583Field(44, ISO8583Util.encodeField(2, 8, ISODataType.ASCII, "01020000")));
            out.add(new ISO8583Field(61, ISO8583Util.encodeField(3, 10, ISODataType.ASCII, "D001" + sale[2])));
        }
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
        out.add(new ISO8583Field(60, ISO8583Util.encodeField(3, 11, ISODataType.BCD, "22000001000")));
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

    /** card number: TL sends it enciphered with the track key, YM in BCD */
    private String pan(HashMap<Integer, String> f) throws Exception {
        if (!tl) {
            String v = f.get(2);
            return v.substring(2, 2 + Integer.parseInt(v.substring(0, 2)));
        }
        String plain = HEX.bytesToHex(DES.des3decrypt(tdk, HEX.hexToBytes(f.get(2).substring(2))));
        return plain.substring(2, 2 + Integer.parseInt(plain.substring(0, 2)));
    }

    /** the PIN in an ISO 9564 format 0 block enciphered with the PIN key */
    private String pin(String block, String pan) throws Exception {
        if (block == null) {
            return null;
        }
        String digits = pan.substring(0, pan.length() - 1);
        String panField = "0000" + digits.substring(digits.length() - 12);
        String clear = HEX.bytesToHex(Util.xor(DES.des3decrypt(pik, HEX.hexToBytes(block)), HEX.hexToBytes(panField)));
        return clear.substring(2, 2 + Integer.parseInt(clear.substring(0, 2), 16));
    }
}
