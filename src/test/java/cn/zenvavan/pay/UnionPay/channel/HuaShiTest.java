package cn.zenvavan.pay.UnionPay.channel;

import cn.zenvavan.pay.PayOutputStream;
import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pay.iso8583.Body;
import cn.zenvavan.pay.test.LoopbackAcquirer;
import cn.zenvavan.pay.test.PcTestPos;
import cn.zenvavan.util.data.DES;
import cn.zenvavan.util.data.HEX;
import com.jalrarix.pay.UnionPay.PosConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HuaShi sign-in and a card sale through the plain-JVM PcTestPos against a loopback acquirer. */
@RunWith(RobolectricTestRunner.class)
public class HuaShiTest {
    private static final byte[] MAIN_KEY = HEX.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
    private static final String TRACK2 = "6227594325183289=17031010000001800000";

    private LoopbackAcquirer acquirer;
    private final byte[][] workKeys = new byte[3][];
    private PcTestPos host;
    private String receivedPinBlock;
    private int receivedMac;

    private PosConfig config() {
        return new PosConfig("Channel=HuaShi\n"
                + "TerminalNo = 77777770\n"
                + "MerchantNo = 555555555555555\n"
                + "BatchNo = 000002\n"
                + "Server = 127.0.0.1:" + acquirer.getPort() + "\n"
                + "MainKey = " + HEX.bytesToHex(MAIN_KEY) + "\n");
    }

    @Before
    public void setUp() throws Exception {
        deleteData();
        for (int i = 0; i < 3; i++) {
            workKeys[i] = new byte[16];
            Arrays.fill(workKeys[i], (byte) (0x11 * (i + 1)));
            workKeys[i][15] = (byte) i;
        }
        acquirer = new LoopbackAcquirer();
        host = new PcTestPos(config());
        acquirer.start(2, this::answer);
    }

    @After
    public void tearDown() throws Exception {
        acquirer.close();
        deleteData();
    }

    private static void deleteData() {
        new File("data/params.bin").delete();
        new File("data/chongzheng.bin").delete();
        new File("data").delete();
    }

    /** The acquirer: answers a sign-in with working keys under the main key, a sale with approval and a MAC. */
    private byte[] answer(byte[] req) throws Exception {
        HuaShi codec = new HuaShi(host);
        if ((req[7] & 0xF0) == 0x80) {
            // encrypted frame: TPDU, head, merchant, terminal, 4-digit length, data under the MAK
            int len = Util.readBcdInt(req, 34, 4);
            byte[] clear = host.decrypt(Arrays.copyOfRange(req, 38, req.length), "MAK");
            PayOutputStream o = new PayOutputStream();
            o.write(Arrays.copyOfRange(req, 0, 5));
            o.write(HEX.hexToBytes("613100310000"));
            o.write(Arrays.copyOf(clear, len));
            req = o.toByteArray();
        }
        Msg m = codec.decode(req);
        Body b = m.body;
        boolean sale = "0200".equals(b.type);
        b.setType(sale ? "0210" : "0810");
        b.setField(39, "00");
        if (sale) {
            receivedMac = m.macResult;
            byte[] block = host.decrypt(HEX.hexToBytes(b.get(52)), "PIK");
            receivedPinBlock = HEX.bytesToHex(block);
            b.setField(52, null);
            b.setField(12, "103000");
            b.setField(13, "1211");
            b.setField(37, "000000000042");
            b.setField(38, "A1B2C3");
            b.setField(64, "0000000000000000");
        } else {
            byte[] f62 = new byte[48];
            for (int i = 0; i < 3; i++) {
                System.arraycopy(DES.autoEncrypt(MAIN_KEY, workKeys[i]), 0, f62, i * 16, 16);
            }
            b.setField(62, Util.bytes2string(f62));
            b.setField(60, "00000009003");
            HashMap<String, byte[]> keys = new HashMap<String, byte[]>();
            keys.put("PIK", Arrays.copyOfRange(f62, 0, 16));
            keys.put("MAK", Arrays.copyOfRange(f62, 16, 32));
            keys.put("ADK", Arrays.copyOfRange(f62, 32, 48));
            host.setWorkKey(keys);
        }
        PayOutputStream out = new PayOutputStream();
        out.writeBCD_c("6000000003");
        out.writeBCD_c("613100310000");
        b.toByteArray(out);
        if (b.get(64) != null) {
            byte[] mac = host.mac(out.toByteArray(11, out.size() - 8 - 11));
            out.set(out.size() - 8, mac);
        }
        return out.toByteArray();
    }

    @Test
    public void signInLoadsWorkingKeysThenASaleIsApproved() throws Exception {
        PcTestPos pos = new PcTestPos(config());
        HuaShi huaShi = new HuaShi(pos);

        TradingItem signIn = huaShi.doQianDao("001");
        assertTrue(String.valueOf(signIn.respCode), signIn.isOK);
        assertEquals('A', signIn.respCode.getFlag());
        assertEquals("000009", pos.getBatchNo());

        CardInfo card = new CardInfo();
        card.pin = "123456";
        card.magneticCardData2 = TRACK2;
        TradingItem sale = huaShi.doXiaoFei(pos.encrypt(card), "100");

        assertTrue(String.valueOf(sale.respCode), sale.isOK);
        assertEquals(1, receivedMac);
        assertEquals(HEX.bytesToHex(Util.pin2pan("123456", TRACK2.replace('=', 'D'))), receivedPinBlock);
        assertEquals("000000000100", sale.result.get("AmounOfTransactions"));
        assertEquals("000000000042", sale.result.get("RetrievalReferenceNumber"));
        assertEquals("A1B2C3", sale.result.get("AuthorizationIdentificationResponseCode"));
        assertEquals("000009", sale.result.get("BatchNumber"));
    }
}
