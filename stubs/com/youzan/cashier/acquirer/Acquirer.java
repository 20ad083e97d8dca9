package com.youzan.cashier.acquirer;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.zenvavan.pay.Util;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;

/**
 * Stand-in for the card acquirer (the bank host the terminals talk to), which can't be had: ISO 8583 on a loopback
 * socket, one frame (2-byte length, then the message) a connection, in the format of one channel ({@link Format}).
 * It answers from the request and its own state: the working keys it hands out at sign-in (enciphered under the
 * terminal master key), its card accounts (PIN, balance in fen) and the trades it approved. MAC and PIN are checked;
 * a sale debits, a void or refund credits back, a reversal undoes, settle compares the terminal's totals with its own,
 * balance, last-trade and serial queries read its state.
 */
public class Acquirer implements Closeable {

    /** channel_sdk YM/TL, cn.zenvavan HuaShi/YiTong, huiyuanbao */
    public enum Format { YM, TL, HUASHI, YITONG, HYB }

    public static final byte[] MASTER_KEY = HEX.hexToBytes("0123456789ABCDEFFEDCBA9876543210");

    /** an approved trade, later perhaps voided (a sale) or reversed */
    public static class Trade {
        public final String kind, pan, stan, order, ref, date;
        public final long amount;
        public boolean voided, reversed;

        Trade(String kind, String pan, long amount, String stan, String order, String ref, String date) {
            this.kind = kind;
            this.pan = pan;
            this.amount = amount;
            this.stan = stan;
            this.order = order;
            this.ref = ref;
            this.date = date;
        }
    }

    public final Format format;
    /** working keys in clear: PIN, MAC (8 bytes doubled) and track key */
    public final byte[] pik = random(16);
    public final byte[] mak = doubled(random(8));
    public final byte[] tdk = random(16);
    public String batch = "000001";
    /** the fields of every request as the format reads them, and their message types */
    public final List<HashMap<Integer, String>> requests = new CopyOnWriteArrayList<HashMap<Integer, String>>();
    public final List<String> mtis = new CopyOnWriteArrayList<String>();
    public final List<Trade> trades = new ArrayList<Trade>();

    private final HashMap<String, String> pins = new HashMap<String, String>();
    private final HashMap<String, Long> balances = new HashMap<String, Long>();
    private final ServerSocket server;
    private final Object dialect;
    private long references;

    public Acquirer(Format format) throws IOException {
        this.format = format;
        dialect = format == Format.YM || format == Format.TL ? new ChannelSdkFormat(this)
                : format == Format.HYB ? new HybFormat(this) : new UnionPayFormat(this);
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
                        DataOutputStream out = new DataOutputStream(s.getOutputStream());
                        if (dialect instanceof UnionPayFormat) {
                            byte[] resp = ((UnionPayFormat) dialect).answer(Arrays.copyOfRange(req, 2, req.length));
                            out.writeShort(resp.length);
                            out.write(resp);
                        } else {
                            out.write(dialect instanceof HybFormat ? ((HybFormat) dialect).answer(req)
                                    : ((ChannelSdkFormat) dialect).answer(req));
                        }
                        out.flush();
                    } catch (Exception e) {
                        // closed, or a request it cannot read: the terminal sees no answer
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

    @Override
    public void close() throws IOException {
        server.close();
    }

    /** opens a card account: card number, PIN, balance in fen */
    public synchronized void account(String pan, String pin, long balance) {
        pins.put(pan, pin);
        balances.put(pan, balance);
    }

    public synchronized Long balance(String pan) {
        return balances.get(pan);
    }

    /** the card and PIN check of a trade: 14 unknown card, 55 wrong or missing PIN */
    synchronized String check(String pan, String pin) {
        return !pins.containsKey(pan) ? "14" : !pins.get(pan).equals(pin) ? "55" : "00";
    }

    /** a sale; also how a test sets up one made earlier */
    public synchronized String sale(String pan, String pin, long amount, String stan, String order) {
        String code = check(pan, pin);
        if (!"00".equals(code)) {
            return code;
        }
        if (balances.get(pan) < amount) {
            return "51";
        }
        balances.put(pan, balances.get(pan) - amount);
        trades.add(new Trade("sale", pan, amount, stan, order, nextReference(), Util.getDate()));
        return "00";
    }

    /**
     * Void ({@code full}: the whole amount, once) or refund (up to what is left) of the sale with trace number or
     * reference {@code original}: 25 no such sale, 12 already voided, 64 amount wrong, 61 more than is left.
     */
    synchronized String credit(String kind, String pan, String original, long amount, String stan, boolean full) {
        Trade sale = find(original, true);
        if (sale == null || (pan != null && !pan.equals(sale.pan))) {
            return "25";
        }
        if (sale.voided || sale.reversed) {
            return "12";
        }
        long left = sale.amount;
        for (Trade t : trades) {
            if ("refund".equals(t.kind) && sale.ref.equals(t.order) && !t.reversed) {
                left -= t.amount;
            }
        }
        if (full ? amount != sale.amount || left != sale.amount : amount > left) {
            return full ? "64" : "61";
        }
        sale.voided = full;
        balances.computeIfPresent(sale.pan, (p, b) -> b + amount);
        trades.add(new Trade(kind, sale.pan, amount, stan, sale.ref, nextReference(), Util.getDate()));
        return "00";
    }

    /**
     * reversal of the trade with this trace number: a sale is credited back, a void or refund debited again; 25 when
     * there is no such trade
     */
    synchronized String reverse(String stan) {
        for (int i = trades.size() - 1; i >= 0; i--) {
            Trade t = trades.get(i);
            if (t.stan.equals(stan) && !t.reversed) {
                boolean sale = "sale".equals(t.kind);
                balances.computeIfPresent(t.pan, (p, b) -> b + (sale ? t.amount : -t.amount));
                t.reversed = true;
                if ("void".equals(t.kind)) {
                    find(t.order, true).voided = false;
                }
                return "00";
            }
        }
        return "25";
    }

    /** a sale paid by a customer's pay code (its wallet is not an account here), under a new order number */
    synchronized String codeSale(String code, long amount, String stan) {
        String ref = nextReference();
        trades.add(new Trade("sale", code, amount, stan, "Q" + ref, ref, Util.getDate()));
        return "00";
    }

    /** the trade (or only sale) with this trace number, reference or order number, latest first */
    synchronized Trade find(String key, boolean sales) {
        for (int i = trades.size() - 1; i >= 0; i--) {
            Trade t = trades.get(i);
            if (key != null && (!sales || "sale".equals(t.kind)) && (key.equals(t.stan) || key.equals(t.ref) || key.equals(t.order))) {
                return t;
            }
        }
        return null;
    }

    synchronized Trade last() {
        return trades.isEmpty() ? null : trades.get(trades.size() - 1);
    }

    /** batch settle: the terminal's sale and void/refund totals against its own; the batch closes either way */
    synchronized boolean settle(long saleTotal, int sales, long creditTotal, int credits) {
        long[] own = new long[4];
        for (Trade t : trades) {
            if (!t.reversed) {
                int i = "sale".equals(t.kind) ? 0 : 2;
                own[i] += t.amount;
                own[i + 1]++;
            }
        }
        trades.clear();
        batch = Util.to(Integer.parseInt(batch) + 1, 6);
        return own[0] == saleTotal && own[1] == sales && own[2] == creditTotal && own[3] == credits;
    }

    private String nextReference() {
        return Util.to(++references, 12);
    }

    /** the 60 bytes of a sign-in's key field: PIK, MAK and TDK under the master key, each with its check value */
    byte[] workKeyField() throws Exception {
        byte[] keys = new byte[60];
        System.arraycopy(DES.des3encrypt(MASTER_KEY, pik), 0, keys, 0, 16);
        System.arraycopy(DES.des3encrypt(pik, new byte[8]), 0, keys, 16, 4);
        System.arraycopy(DES.des3encrypt(MASTER_KEY, Arrays.copyOf(mak, 8)), 0, keys, 20, 8);
        System.arraycopy(DES.des3encrypt(mak, new byte[8]), 0, keys, 36, 4);
        System.arraycopy(DES.des3encrypt(MASTER_KEY, tdk), 0, keys, 40, 16);
        System.arraycopy(DES.des3encrypt(tdk, new byte[8]), 0, keys, 56, 4);
        return keys;
    }

    /** the PIN in an ISO 9564 format 0 block enciphered with the PIN key; null without a block */
    String pin(String block, String pan) throws Exception {
        if (block == null || pan == null) {
            return null;
        }
        String digits = pan.substring(0, pan.length() - 1);
        String panField = "0000" + digits.substring(digits.length() - 12);
        String clear = HEX.bytesToHex(Util.xor(DES.des3decrypt(pik, HEX.hexToBytes(block)), HEX.hexToBytes(panField)));
        int n = Integer.parseInt(clear.substring(0, 2), 16);
        return n > 12 ? null : clear.substring(2, 2 + n);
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
}
