/*
 * Sends one request over a fresh TCP socket to the configured host and port and reads back one
 * length-prefixed response. The response starts with a two-byte big-endian body length; the method
 * reads that header, sizes a buffer from it, reads the body in full and returns header plus body.
 * Request and response are both logged as spaced hex, and the streams and socket are closed in
 * finally.
 */
package com.youzan.pay.channel_sdk.utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Socket 工具类.
 */

public class SocketUtil {

    private String host; // host
    private int port; // port

    public SocketUtil(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * 发送请求报文并获取响应数据.
     *
     * @param requestData 请求报文
     * @return 响应数据
     * @throws Exception 连接、读写失败或服务端未返回数据
     */
    public byte[] sendAndReceive(byte[] requestData) throws Exception {
        Socket socket = null;
        DataInputStream dis = null;
        DataOutputStream dos = null;

        // 5 s to connect; each later read may block up to 70 s before SocketTimeoutException.
        final int CONNECTION_TIME_OUT = 5 * 1000;
        final int READ_TIME_OUT = (60 + 10) * 1000;
        LogUtil.log("youzan-pos", "请求报文:"
                + Utils.bytesToSpacedHex(requestData));
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), CONNECTION_TIME_OUT);

            socket.setSoTimeout(READ_TIME_OUT);
            dis = new DataInputStream(socket.getInputStream());
            dos = new DataOutputStream(socket.getOutputStream());

            dos.write(requestData);
            dos.flush();
            byte[] responseData = new byte[2];
            // A read may return just one of the two header bytes; readFully below waits for the
            // rest or throws EOFException.
            int rev = dis.read(responseData);
            if (rev == -1) {
                // Throws whatever exception LangUtil.newException builds when the server closes
                // without sending a byte.
                throw LangUtil.newException("报文异常，服务端未返回数据");
            }
            dis.readFully(responseData, rev, 2 - rev);
            // two leading bytes carry the message length, excluding themselves
            byte[] newResponseData = new byte[2 + ((responseData[0] & 0xff) << 8 | responseData[1] & 0xff)];
            System.arraycopy(responseData, 0, newResponseData, 0, 2);
            // Example: header 0x01 0x2C gives a body of 300 bytes, so the array is 302 bytes and
            // readFully fills indexes 2 through 301.
            dis.readFully(newResponseData, 2, newResponseData.length - 2);
            responseData = newResponseData;
            LogUtil.log("youzan-pos", "响应报文:"
                    + Utils.bytesToSpacedHex(responseData));
            return responseData;
        } finally {
            // Close failures are only logged, so they never replace the returned data or an
            // exception already thrown.
            try {
                if (dis != null) {
                    dis.close();
                }
                if (dos != null) {
                    dos.close();
                }
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
                LogUtil.log("youzan-pos", e.getMessage());
                e.printStackTrace();
            }

        }
    }


}
