package cn.zenvavan.pos.action.yitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenvavan.pay.PayOutputStream;
import cn.zenvavan.pay.UnionPay.Msg;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pay.Util;
import cn.zenvavan.pay.iso8583.Body;
import cn.zenvavan.pay.test.LoopbackAcquirer;
import cn.zenvavan.pay.test.PcTestPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;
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

/** YiTong sign-in, then a swiped-card sale through YiTongUtil on the plain-JVM PcTestPos, against a loopback acquirer. */
@RunWith(RobolectricTestRunner.class)
public class YiTongUtilTest {
    private static final byte[] MAIN_KEY = HEX.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
    private static final String TRACK2 = "4563511100123858709=20045200000045600";

    private LoopbackAcquirer acquirer;
    private PcTestPos host;
    private volatile String receivedPinBlock;
    private volatile String receivedTrack;
    private volatile int receivedMac;

    private PosConfig config() {
        return new PosConfig("Channel=YiTong\n"
                + "TerminalNo = 01001794\n"
                + "MerchantNo = 870451007800026\n"
                + "BatchNo = 000002\n"
                + "Server = 127.0.0.1:" + acquirer.getPort() + "\n"
                + "MainKey = " + HEX.bytesToHex(MAIN_KEY) + "\n");
    }

    @Before
    public void setUp() throws Exception {
        deleteData();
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
        new File("data").delete();
    }

    /** The acquirer: sign-in hands out working keys under the main key; a sale is checked (MAC, PIN, track) and approved. */
    private byte[] answer(byte[] req) throws Exception {
        Msg m = new YiTong(host).decode(req);
        Body b = m.body;
        boolean sale = "0200".equals(b.type);
        b.setType(sale ? "0210" : "0810");
        b.setField(39, "00");
        if (sale) {
            receivedMac = m.macResult;
            receivedPinBlock = HEX.bytesToHex(host.decrypt(HEX.hexToBytes(b.get(52)), "PIK"));
            String t = b.get(35);
            int end = t.length() - ((t.length() & 1) == 1 ? 1 : 2);
            receivedTrack = t.substring(0, end - 16)
                    + HEX.bytesToHex(host.decrypt(HEX.hexToBytes(t.substring(end - 16, end)), "ADK")) + t.substring(end);
            b.setField(52, null);
            b.setField(35, null);
            b.setField(37, "000000000077");
            b.setField(64, "0000000000000000");
        } else {
            byte[] f62 = new byte[48];
            HashMap<String, byte[]> keys = new HashMap<String, byte[]>();
            String[] names = {"PIK", "MAK", "ADK"};
            for (int i = 0; i < 3; i++) {
                byte[] key = new byte[16];
                Arrays.fill(key, (byte) (0x21 * (i + 1)));
                System.arraycopy(DES.autoEncrypt(MAIN_KEY, key), 0, f62, i * 16, 16);
                keys.put(names[i], Arrays.copyOfRange(f62, i * 16, i * 16 + 16));
            }
            host.setWorkKey(keys);
            b.setField(62, Util.bytes2string(f62));
            b.setField(60, "00000007003");
        }
        PayOutputStream out = new PayOutputStream();
        out.writeBCD_c("6000000005");
        out.writeBCD_c("603100310000");
        b.toByteArray(out);
        if (b.get(64) != null) {
            out.set(out.size() - 8, host.mac(out.toByteArray(11, out.size() - 8 - 11)));
        }
        return out.toByteArray();
    }

    @Test
    public void signInThenSwipedSaleIsApproved() throws Exception {
        PcTestPos pos = new PcTestPos(config());
        YiTong yiTong = new YiTong(pos);
        TradingItem signIn = yiTong.doQianDao("010");
        assertTrue(String.valueOf(signIn.respCode), signIn.isOK);
        assertEquals("000007", pos.getBatchNo());

        final TradingItem[] done = new TradingItem[1];
        YiTongUtil.consumeByMC(pos, yiTong, TRACK2, "123456", "1000", new OnActionResultListener() {
            @Override
            public void success(TradingItem result) {
                done[0] = result;
            }

            @Override
            public void fail(TradingItem result) {
                done[0] = result;
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (done[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(String.valueOf(done[0].respCode), done[0].isOK);
        assertEquals(1, receivedMac);
        assertEquals(HEX.bytesToHex(Util.pin2pan("123456", TRACK2.replace('=', 'D'))), receivedPinBlock);
        assertEquals(TRACK2.replace('=', 'D'), receivedTrack);
        assertEquals("000000001000", done[0].result.get("AmounOfTransactions"));
        assertEquals("000000000077", done[0].result.get("RetrievalReferenceNumber"));
        assertEquals("000007", done[0].result.get("BatchNumber"));
    }
}
