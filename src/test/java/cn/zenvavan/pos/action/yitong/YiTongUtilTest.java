package cn.zenvavan.pos.action.yitong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.channel.YiTong;
import cn.zenvavan.pay.test.PcTestPos;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;
import cn.zenvavan.util.data.HEX;
import com.jalrarix.pay.UnionPay.PosConfig;
import com.youzan.cashier.acquirer.Acquirer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** YiTong sign-in, then a swiped-card sale through YiTongUtil on the plain-JVM PcTestPos, against the acquirer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class YiTongUtilTest {
    private static final byte[] MAIN_KEY = HEX.hexToBytes("0123456789ABCDEFFEDCBA9876543210");
    private static final String TRACK2 = "4563511100123858709=20045200000045600";

    private Acquirer acquirer;

    private PosConfig config() {
        return new PosConfig("Channel=YiTong\n"
                + "TerminalNo = 01001794\n"
                + "MerchantNo = 870451007800026\n"
                + "BatchNo = 000002\n"
                + "Server = 127.0.0.1:" + acquirer.port() + "\n"
                + "MainKey = " + HEX.bytesToHex(Acquirer.MASTER_KEY) + "\n");
    }

    @Before
    public void setUp() throws Exception {
        deleteData();
        acquirer = new Acquirer(Acquirer.Format.YITONG);
        acquirer.account(TRACK2.substring(0, TRACK2.indexOf('=')), "123456", 5000);
        acquirer.batch = "000007";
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

    @Test
    public void signInThenSwipedSaleIsApproved() throws Exception {
        PcTestPos pos = new PcTestPos(config());
        YiTong yiTong = new YiTong(pos);
        TradingItem signIn = yiTong.doQianDao("010");
        assertTrue(String.valueOf(signIn.respCode), signIn.isOK);
        assertEquals("000007", pos.getBatchNo());

        Outcome done = new Outcome();
        YiTongUtil.consumeByMC(pos, yiTong, TRACK2, "123456", "1000", done);
        done.await();

        assertTrue(String.valueOf(done.item.respCode), done.item.isOK);
        assertEquals(4000L, (long) acquirer.balance(TRACK2.substring(0, TRACK2.indexOf('='))));
        assertEquals("000000001000", done.item.result.get("AmounOfTransactions"));
        assertEquals(acquirer.trades.get(0).ref, done.item.result.get("RetrievalReferenceNumber"));
        assertEquals("000007", done.item.result.get("BatchNumber"));
    }

    @Test
    public void swipedBalanceQueryIsApproved() throws Exception {
        PcTestPos pos = new PcTestPos(config());
        YiTong yiTong = new YiTong(pos);
        assertTrue(yiTong.doQianDao("010").isOK);

        Outcome done = new Outcome();
        YiTongUtil.searchBalanceByMC(yiTong, "123456", TRACK2, pos, done);
        done.await();
        assertTrue(String.valueOf(done.item.respCode), done.item.isOK);
    }

    /** The task's answer, approved or not, as the screen's listener gets it. */
    private static class Outcome implements OnActionResultListener {
        TradingItem item;

        @Override
        public void success(TradingItem result) {
            item = result;
        }

        @Override
        public void fail(TradingItem result) {
            item = result;
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 20000;
            while (item == null && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
