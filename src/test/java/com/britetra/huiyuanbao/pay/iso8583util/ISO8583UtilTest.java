package com.britetra.huiyuanbao.pay.iso8583util;

import android.content.Context;

import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.cashier.acquirer.HybFormat;
import cn.zenvavan.util.data.DES;
import com.britetra.huiyuanbao.pay.utils.Utils;
import com.landicorp.android.eptapi.pinpad.Pinpad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ISO8583UtilTest {
    private static final byte[] MAC_KEY = Utils.hexToBytes("2222222233333333");


    @Test
    public void variableFieldsCarryABcdLengthAndOddDigitsArePaddedRight() {
        assertEquals("1962220212345678901230",
                Utils.bytesToHex(ISO8583Util.buildField(2, 19, ISODataType.BCD, "6222021234567890123")));
        assertEquals("0003313233", Utils.bytesToHex(ISO8583Util.buildField(3, 3, ISODataType.ASCII, "123")));
    }

    @Test
    public void messageIsLengthTpduMtiBitmapFieldsAndParsesBack() {
        List<ISO8583Field> fields = new ArrayList<>();
        fields.add(new ISO8583Field(3, Utils.hexToBytes("200000")));
        fields.add(new ISO8583Field(41, "12345678".getBytes()));
        fields.add(new ISO8583Field(61, ISO8583Util.buildField(3, 6, ISODataType.ASCII, "000001")));
        byte[] message = ISO8583Util.buildMessage(HybFormat.TPDU, "0200", fields);

        String hex = Utils.bytesToHex(message);
        assertEquals(message.length - 2, Integer.parseInt(hex.substring(0, 4), 16));
        assertEquals(HybFormat.TPDU + "0200" + "2000000000800008", hex.substring(4, 46));
        HashMap<Integer, String> parsed = ISO8583Util.parseMessageStandard(hex);
        assertEquals("200000", parsed.get(3));
        assertEquals(Utils.bytesToHex("12345678".getBytes()), parsed.get(41));
        assertEquals("0006" + Utils.bytesToHex("000001".getBytes()), parsed.get(61));
    }

    @Test
    public void macIsX99OverMtiBitmapAndFieldsWithBit64Set() throws Exception {
        Pinpad.loadMainKey(0, Acquirer.MASTER_KEY);
        Pinpad pinpad = new Pinpad(1, "IPP");
        pinpad.loadWorkKey(0, 0x10, DES.des3encrypt(Acquirer.MASTER_KEY, MAC_KEY));

        List<ISO8583Field> fields = new ArrayList<>();
        fields.add(new ISO8583Field(11, Utils.hexToBytes("000123")));
        byte[] mac = ISO8583Util.calculateMac(pinpad, "0200", HybFormat.TPDU, fields);

        fields.add(new ISO8583Field(64, mac));
        byte[] message = ISO8583Util.buildMessage(HybFormat.TPDU, "0200", fields);
        assertEquals("0020000000000001", Utils.bytesToHex(Arrays.copyOfRange(message, 15, 23)));
        assertArrayEquals(HybFormat.mac(MAC_KEY, Arrays.copyOfRange(message, 13, message.length - 8)), mac);
    }

    @Test
    public void replyArrivingInTwoSegmentsIsReadWhole() throws Exception {
        List<ISO8583Field> fields = new ArrayList<>();
        fields.add(new ISO8583Field(3, Utils.hexToBytes("310000")));
        fields.add(new ISO8583Field(39, "00".getBytes()));
        fields.add(new ISO8583Field(41, "12345678".getBytes()));
        final byte[] reply = ISO8583Util.buildMessage(HybFormat.TPDU, "0210", fields);
        final ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread() {
            @Override
            public void run() {
                try (Socket s = host.accept()) {
                    DataInputStream in = new DataInputStream(s.getInputStream());
                    in.readFully(new byte[in.readUnsignedShort()]);
                    OutputStream out = s.getOutputStream();
                    out.write(reply, 0, 10);
                    out.flush();
                    Thread.sleep(200);
                    out.write(reply, 10, reply.length - 10);
                    out.flush();
                } catch (Exception ignored) {
                }
            }
        }.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("share_data", Context.MODE_PRIVATE).edit()
                .putString("ip", "127.0.0.1").putInt("port", host.getLocalPort()).commit();

        List<ISO8583Field> request = new ArrayList<>();
        request.add(new ISO8583Field(3, Utils.hexToBytes("310000")));
        ISO8583Response response = SocketUtil.connect(RuntimeEnvironment.getApplication())
                .sendRequestStandard(ISO8583Util.buildMessage(HybFormat.TPDU, "0200", request));
        host.close();
        assertTrue(response.success);
        assertEquals(Utils.bytesToHex("12345678".getBytes()), response.getFields().get(41));
    }
}
