package com.youzan.pay.channel_sdk.handle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.unionpay.cloudpos.POSTerminal;
import com.unionpay.cloudpos.pinpad.KeyInfo;
import com.unionpay.cloudpos.pinpad.PINPadDevice;
import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.pay.channel_sdk.listener.CheckInListener;
import com.youzan.pay.channel_sdk.store.POSRepository;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;

import cn.zenvavan.pay.Util;
import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import cn.zenvavan.util.data.DES;

/** Sign-in (YM): the working keys the acquirer hands out land in the PIN pad and the repository. */
@RunWith(RobolectricTestRunner.class)
public class CheckInThreadTest {
    private Context context;
    private PINPadDevice pinPad;
    private Map<String, Object> result;

    private final CheckInListener listener = new CheckInListener() {
        @Override
        public void onCheckInResult(Map<String, Object> resultMap) {
            result = resultMap;
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        WeiposImpl.as().openPed().setBytesValue("PINPAD_MK_22", Acquirer.MASTER_KEY);
        POSRepository.getInstance().saveMerchantInfo(context, "10000001", "898310048160001", "测试商户");
        pinPad = (PINPadDevice) POSTerminal.getInstance(context).getDevice("cloudpos.device.pinpad");
    }

    @Test
    public void signInLoadsWorkingKeys() throws Exception {
        try (Acquirer acquirer = new Acquirer(Acquirer.Format.YM)) {
            POSRepository.getInstance().saveServer(context, "127.0.0.1", acquirer.port());

            new CheckInThread(pinPad, context, listener).run();

            assertEquals("K3", result.get("retCode"));
            assertEquals("01", POSRepository.getInstance().getCheckInStatus(context));
            byte[] data = "0200 message".getBytes();
            pinPad.open();
            assertArrayEquals(Util.yinlianMac(data, acquirer.mak),
                    pinPad.calculateMac(new KeyInfo(0, 22, 25, 2), PINPadDevice.MAC_METHOD_ECB, data));
            assertArrayEquals(DES.des3encrypt(acquirer.tdk, data),
                    pinPad.encryptData(new KeyInfo(1, 22, 24, 5), data));
            assertEquals("10000001", new String(cn.zenvavan.util.data.HEX.hexToBytes(acquirer.requests.get(0).get(41))));
        }
    }

    @Test
    public void aSignInReplyArrivingInTwoSegmentsIsReadWhole() throws Exception {
        try (Acquirer acquirer = new Acquirer(Acquirer.Format.YM);
             final ServerSocket relay = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // the acquirer's reply reaches the terminal in two segments, the second a moment after the first
            new Thread() {
                @Override
                public void run() {
                    while (!relay.isClosed()) {
                        relayOnce();
                    }
                }

                private void relayOnce() {
                    try (Socket terminal = relay.accept(); Socket host = new Socket("127.0.0.1", acquirer.port())) {
                        DataInputStream in = new DataInputStream(terminal.getInputStream());
                        byte[] request = new byte[in.readUnsignedShort()];
                        in.readFully(request);
                        DataOutputStream toHost = new DataOutputStream(host.getOutputStream());
                        toHost.writeShort(request.length);
                        toHost.write(request);
                        toHost.flush();
                        DataInputStream fromHost = new DataInputStream(host.getInputStream());
                        byte[] reply = new byte[2 + fromHost.readUnsignedShort()];
                        reply[0] = (byte) ((reply.length - 2) >> 8);
                        reply[1] = (byte) (reply.length - 2);
                        fromHost.readFully(reply, 2, reply.length - 2);
                        OutputStream out = terminal.getOutputStream();
                        out.write(reply, 0, 20);
                        out.flush();
                        Thread.sleep(200);
                        out.write(reply, 20, reply.length - 20);
                        out.flush();
                    } catch (Exception ignored) {
                    }
                }
            }.start();
            POSRepository.getInstance().saveServer(context, "127.0.0.1", relay.getLocalPort());

            new CheckInThread(pinPad, context, listener).run();

            assertEquals("K3", result.get("retCode"));
            assertEquals("01", POSRepository.getInstance().getCheckInStatus(context));
        }
    }

    @Test
    public void unreachableAcquirerFailsAfterRetries() throws Exception {
        Acquirer acquirer = new Acquirer(Acquirer.Format.YM);
        acquirer.close();
        POSRepository.getInstance().saveServer(context, "127.0.0.1", acquirer.port());

        new CheckInThread(pinPad, context, listener).run();

        assertEquals("-20", result.get("retCode"));
        assertEquals("", POSRepository.getInstance().getCheckInStatus(context));
    }
}
