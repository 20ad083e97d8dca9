package com.britetra.huiyuanbao.pay;

import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Field;
import com.britetra.huiyuanbao.pay.iso8583util.ISO8583Util;
import com.britetra.huiyuanbao.pay.utils.Utils;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Loopback acquirer for tests: one ISO 8583 message per connection (2-byte length, TPDU and header, MTI,
 * bitmap, fields). Answers from the request: sign-in (08x0) hands out work keys enciphered under the
 * terminal master key; other requests are checked against the MAC key it issued and answered with
 * {@link #answerCode} (A0 when the MAC is wrong), echoing amount, trace, terminal and merchant.
 */
public class AcquirerPeer implements Closeable {
    public static final String TPDU = "6000000000600000000000";

    public static final byte[] MASTER_KEY = Utils.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
    public static final byte[] PIN_KEY = Utils.hexToBytes("1111111111111111AAAAAAAAAAAAAAAA");
    public static final byte[] MAC_KEY = Utils.hexToBytes("2222222233333333");
    public static final byte[] TD_KEY = Utils.hexToBytes("44444444444444445555555555555555");
    public final List<String> requestMtis = new CopyOnWriteArrayList<>();
    public final List<HashMap<Integer, String>> requests = new CopyOnWriteArrayList<>();
    public volatile String answerCode = "00";

    private final ServerSocket server;

    public AcquirerPeer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "acquirer-peer");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                int length = in.readUnsignedShort();
                byte[] body = new byte[length];
                in.readFully(body);
                byte[] message = new byte[length + 2];
                message[0] = (byte) (length >> 8);
                message[1] = (byte) length;
                System.arraycopy(body, 0, message, 2, length);
                OutputStream out = socket.getOutputStream();
                out.write(answer(message));
                out.flush();
            } catch (Exception e) {
                // closed or a broken request: the terminal sees no answer
            }
        }
    }

    private byte[] answer(byte[] message) throws Exception {
        String hex = Utils.bytesToHex(message);
        String mti = hex.substring(26, 30);
        HashMap<Integer, String> fields = ISO8583Util.parseMessageStandard(hex);
        requestMtis.add(mti);
        requests.add(fields);
        List<ISO8583Field> answer = new ArrayList<>();
        String code = answerCode;
        if (mti.startsWith("08")) {
            byte[] keys = new byte[60];
            System.arraycopy(encrypt(MASTER_KEY, PIN_KEY), 0, keys, 0, 16);
            System.arraycopy(encrypt(MASTER_KEY, MAC_KEY), 0, keys, 20, 8);
            System.arraycopy(encrypt(MASTER_KEY, TD_KEY), 0, keys, 40, 16);
            add(answer, 11, Utils.hexToBytes(fields.get(11)));
            add(answer, 39, code.getBytes());
            add(answer, 41, Utils.hexToBytes(fields.get(41)));
            add(answer, 42, Utils.hexToBytes(fields.get(42)));
            add(answer, 62, concat(Utils.hexToBytes("0060"), keys));
        } else {
            if (fields.containsKey(64)) {
                byte[] macData = Arrays.copyOfRange(message, 13, message.length - 8);
                if (!Arrays.equals(mac(MAC_KEY, macData), Arrays.copyOfRange(message, message.length - 8, message.length))) {
                    code = "A0";
                }
            }
            add(answer, 3, Utils.hexToBytes(fields.get(3)));
            add(answer, 4, Utils.hexToBytes(fields.get(4)));
            add(answer, 11, Utils.hexToBytes(fields.get(11)));
            add(answer, 12, Utils.hexToBytes("153045"));
            add(answer, 13, Utils.hexToBytes("0612"));
            add(answer, 37, "123456789012".getBytes());
            add(answer, 39, code.getBytes());
            add(answer, 41, Utils.hexToBytes(fields.get(41)));
            add(answer, 42, Utils.hexToBytes(fields.get(42)));
            if (fields.containsKey(60)) {
                add(answer, 60, Utils.hexToBytes(fields.get(60)));
            }
        }
        String answerMti = mti.substring(0, 2) + (char) (mti.charAt(2) + 1) + mti.substring(3);
        return ISO8583Util.buildMessage(TPDU, answerMti, answer);
    }

    private static void add(List<ISO8583Field> fields, int number, byte[] data) {
        fields.add(new ISO8583Field(number, data));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    public static byte[] encrypt(byte[] key, byte[] data) throws Exception {
        byte[] full = key;
        if (key.length == 16) {
            full = concat(key, Arrays.copyOf(key, 8));
        }
        String algorithm = full.length == 8 ? "DES" : "DESede";
        Cipher cipher = Cipher.getInstance(algorithm + "/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(full, algorithm));
        return cipher.doFinal(data);
    }

    /** ANSI X9.9: CBC over zero-padded 8-byte blocks. */
    public static byte[] mac(byte[] key, byte[] data) throws Exception {
        byte[] block = new byte[8];
        for (int offset = 0; offset < data.length; offset += 8) {
            for (int i = 0; i < 8 && offset + i < data.length; i++) {
                block[i] ^= data[offset + i];
            }
            block = encrypt(key, block);
        }
        return block;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
