/*
 * Keeps one shared TCP connection to the host and port stored in preferences and exchanges
 * length-prefixed ISO 8583 frames over it. connect must be called first: it closes any earlier
 * connection and opens the one that later send calls reuse. Each send call writes a prebuilt frame
 * and blocks for a reply of the length given in its first two bytes. It then turns the reply into
 * hex text and parses it into an ISO8583Response. The three send methods differ only in which
 * parseMessage variant they call.
 */
package com.britetra.huiyuanbao.pay.iso8583util;

import android.content.Context;
import android.util.Log;

import com.britetra.huiyuanbao.pay.utils.SPUtil;
import com.britetra.huiyuanbao.pay.utils.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.HashMap;

public class SocketUtil {
    private Socket socket;
    private DataInputStream input;
    private DataOutputStream output;
    /**
     * Holds the most recent connection; each connect call replaces it.
     */
    private static SocketUtil instance;
    /**
     * The constructor opens the connection, so creating an instance blocks until the socket
     * connects or throws IOException.
     */
    private SocketUtil(String ip,int port) throws IOException {
        socket = new Socket(ip,port);
    }

    public static SocketUtil connect(Context context) throws IOException {
        String IP = (String) SPUtil.getPreferenceValue(context,"ip","203.0.113.10");
        int PORT = (int) SPUtil.getPreferenceValue(context,"port",13002);
        // A failure while closing the old socket is ignored, so a new connection is still
        // attempted.
        if (instance != null) {
            try {
                instance.socket.close();
            } catch (IOException ignored) {
            }
        }
        instance = new SocketUtil(IP, PORT);
        return instance;
    }

    public ISO8583Response sendRequest(byte[] sendBytes) throws Exception {
        // Each read waits at most 70 seconds for data, and if none arrives it throws
        // SocketTimeoutException.
        socket.setSoTimeout(70000);
        Log.e("request", String.valueOf(sendBytes.length));
            // The streams are wrapped again on each call over the same socket.
            output = new DataOutputStream(socket.getOutputStream());
            input = new DataInputStream(socket.getInputStream());
            output.write(sendBytes);
            output.flush();
            byte[] recvBytes = new byte[2048];
            input.readFully(recvBytes, 0, 2);
            // The two-byte prefix is big-endian and counts the bytes after it. Masking with 0xff
            // stops a byte such as 0x8C from being read as negative. For example 0x01 0x2C gives
            // 300, so len is 302. A length over 2046 does not fit the 2048-byte buffer and makes
            // readFully throw.
            int len = 2 + ((recvBytes[0] & 0xff) << 8 | recvBytes[1] & 0xff);
            // readFully blocks until every announced byte arrives and throws EOFException if the
            // stream ends first.
            input.readFully(recvBytes, 2, len - 2);
            byte[] tmpBytes = new byte[len];
            System.arraycopy(recvBytes, 0, tmpBytes, 0, len);
            String hexResponse = Utils.bytesToHex(tmpBytes);
            Log.e("response", String.valueOf(len));
        // Parses with parseMessage, which reads fields through extractField.
        HashMap<Integer, String> hashMap = ISO8583Util.parseMessage(hexResponse);
        Log.e("hashMap",hashMap.keySet().toString());
        ISO8583Response response = new ISO8583Response();
        response.setFields(hashMap);
        return response;
    }

    public ISO8583Response sendRequestCompact(byte[] sendBytes) throws Exception {
        socket.setSoTimeout(70000);
        Log.e("request", String.valueOf(sendBytes.length));
        output = new DataOutputStream(socket.getOutputStream());
        input = new DataInputStream(socket.getInputStream());
        output.write(sendBytes);
        output.flush();
        byte[] recvBytes = new byte[2048];
        input.readFully(recvBytes, 0, 2);
        int len = 2 + ((recvBytes[0] & 0xff) << 8 | recvBytes[1] & 0xff);
        input.readFully(recvBytes, 2, len - 2);
        byte[] tmpBytes = new byte[len];
        System.arraycopy(recvBytes, 0, tmpBytes, 0, len);
        String hexResponse = Utils.bytesToHex(tmpBytes);
        Log.e("response", String.valueOf(len));
        // This differs from sendRequest only here, parsing with parseMessageCompact.
        HashMap<Integer, String> hashMap = ISO8583Util.parseMessageCompact(hexResponse);
        Log.e("hashMap",hashMap.keySet().toString());
        ISO8583Response response = new ISO8583Response();
        response.setFields(hashMap);
        return response;
    }

    public ISO8583Response sendRequestStandard(byte[] sendBytes) throws Exception {
        socket.setSoTimeout(70000);
        Log.e("request", String.valueOf(sendBytes.length));
        output = new DataOutputStream(socket.getOutputStream());
        input = new DataInputStream(socket.getInputStream());
        output.write(sendBytes);
        output.flush();
        byte[] recvBytes = new byte[2048];
        input.readFully(recvBytes, 0, 2);
        int len = 2 + ((recvBytes[0] & 0xff) << 8 | recvBytes[1] & 0xff);
        input.readFully(recvBytes, 2, len - 2);
        byte[] tmpBytes = new byte[len];
        System.arraycopy(recvBytes, 0, tmpBytes, 0, len);
        String hexResponse = Utils.bytesToHex(tmpBytes);
        Log.e("response", String.valueOf(len));
        // Parses with parseMessageStandard, which reads fields through extractFieldCompact.
        HashMap<Integer, String> hashMap = ISO8583Util.parseMessageStandard(hexResponse);
        Log.e("hashMap",hashMap.keySet().toString());
        ISO8583Response response = new ISO8583Response();
        response.setFields(hashMap);
        return response;
    }
}
