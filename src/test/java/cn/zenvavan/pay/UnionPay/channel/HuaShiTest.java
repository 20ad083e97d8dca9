package cn.zenvavan.pay.UnionPay.channel;

import cn.zenvavan.pay.UnionPay.CardInfo;
import cn.zenvavan.pay.UnionPay.TradingItem;
import cn.zenvavan.pay.UnionPay.UnionPayUtil;
import cn.zenvavan.pay.test.PcTestPos;
import cn.zenvavan.pos.action.huashi.AsyncTaskPosHuaShiCheckResult;
import cn.zenvavan.pos.action.huashi.OnActionResultListener;
import cn.zenvavan.pos.action.huashi.PosHuaShiUtil;
import cn.zenvavan.util.data.HEX;
import com.jalrarix.pay.UnionPay.PosConfig;
import com.youzan.cashier.acquirer.Acquirer;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HuaShi sign-in, a card sale and a pay-code sale with its refund through the plain-JVM PcTestPos against the acquirer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HuaShiTest {
    private static final String PAN = "6227594325183289";
    private static final String TRACK2 = PAN + "=17031010000001800000";

    private Acquirer acquirer;

    private PosConfig config() {
        return new PosConfig("Channel=HuaShi\n"
                + "TerminalNo = 77777770\n"
                + "MerchantNo = 555555555555555\n"
                + "BatchNo = 000002\n"
                + "Server = 127.0.0.1:" + acquirer.port() + "\n"
                + "MainKey = " + HEX.bytesToHex(Acquirer.MASTER_KEY) + "\n");
    }

    @Before
    public void setUp() throws Exception {
        deleteData();
        acquirer = new Acquirer(Acquirer.Format.HUASHI);
        acquirer.account(PAN, "123456", 10000);
        acquirer.batch = "000009";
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
        assertEquals(9900L, (long) acquirer.balance(PAN));
        assertEquals("000000000100", sale.result.get("AmounOfTransactions"));
        assertEquals(acquirer.trades.get(0).ref, sale.result.get("RetrievalReferenceNumber"));
        assertEquals("000009", sale.result.get("BatchNumber"));
    }

    @Test
    public void approvedSaleLeavesNothingToReverseAndAReversalIsSentOnce() throws Exception {
        PcTestPos pos = new PcTestPos(config());
        HuaShi huaShi = new HuaShi(pos);
        huaShi.doQianDao("001");
        CardInfo card = new CardInfo();
        card.pin = "123456";
        card.magneticCardData2 = TRACK2;
        TradingItem sale = huaShi.doXiaoFei(pos.encrypt(card), "100");

        // approved: sign-out goes straight out
        assertTrue(huaShi.doQianTui("001").isOK);
        assertEquals(Arrays.asList("0800", "0200", "0820"), acquirer.mtis);

        // a sale whose answer never came: reversed once, then sign-out goes out
        pos.writeFile("chongzheng.bin", UnionPayUtil.toChongZhengData(7, sale.up));
        TradingItem first = huaShi.doQianTui("001");
        assertEquals("++", first.undoCode.getCode());
        assertEquals(10000L, (long) acquirer.balance(PAN));
        assertTrue(huaShi.doQianTui("001").isOK);
        assertEquals(Arrays.asList("0800", "0200", "0820", "0400", "0820"), acquirer.mtis);
    }

    @Test
    public void aPayCodeSaleIsRefundedByItsOrderNumber() throws Exception {
        PcTestPos pos = new PcTestPos(config());
        HuaShi huaShi = new HuaShi(pos);
        huaShi.doQianDao("001");
        TradingItem sale = huaShi.doXiaoFeiByCode("134567890123456789", "100");
        assertTrue(String.valueOf(sale.respCode), sale.isOK);

        TradingItem refund = huaShi.doRefund(sale.respCode.OrderNo, "100");

        assertTrue(String.valueOf(refund.respCode), refund.isOK);
        assertEquals("refund", acquirer.trades.get(1).kind);
        // the whole sale is refunded: nothing is left to refund
        assertFalse(huaShi.doRefund(sale.respCode.OrderNo, "1").isOK);
    }

    /** Runs PosHuaShiUtil.checkResult with a short delay table, finishing it at once if asked, and waits for its answer. */
    private static TradingItem check(String orderNo, HuaShi huaShi, long[] delayTable, boolean finish) throws Exception {
        long[] delays = AsyncTaskPosHuaShiCheckResult.delaye2Byte;
        AsyncTaskPosHuaShiCheckResult.delaye2Byte = delayTable;
        final TradingItem[] answer = new TradingItem[1];
        try {
            AsyncTaskPosHuaShiCheckResult task = PosHuaShiUtil.checkResult(orderNo, "000009", huaShi, 100L,
                    new OnActionResultListener() {
                        @Override
                        public void success(TradingItem result) {
                            answer[0] = result;
                        }

                        @Override
                        public void fail(TradingItem result) {
                            answer[0] = result;
                        }
                    });
            if (finish) {
                task.finish();
            }
            for (int i = 0; i < 200 && answer[0] == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            AsyncTaskPosHuaShiCheckResult.delaye2Byte = delays;
        }
        return answer[0];
    }

    @Test
    public void aResultCheckAsksForTheSaleAmountAndOrderNumber() throws Exception {
        PcTestPos pos = new PcTestPos(config());
        HuaShi huaShi = new HuaShi(pos);
        huaShi.doQianDao("001");
        TradingItem sale = huaShi.doXiaoFeiByCode("134567890123456789", "100");
        check(sale.respCode.OrderNo, huaShi, new long[]{200, 200}, false);

        HashMap<Integer, String> check = acquirer.requests.get(acquirer.requests.size() - 1);
        assertEquals("110000", check.get(3));
        assertEquals("000000000100", check.get(4));
        assertEquals(sale.respCode.OrderNo, check.get(20));
    }

    @Test
    public void aResultCheckFinishedBeforeItsFirstQueryReportsAFailure() throws Exception {
        TradingItem answer = check("Q000000000001", new HuaShi(new PcTestPos(config())), new long[]{200}, true);

        assertFalse(answer.isOK);
        assertTrue(acquirer.requests.isEmpty());
    }

    @Test
    public void aSingleResultCheckAsksForTheSaleAmountAndOrderNumber() throws Exception {
        HuaShi huaShi = new HuaShi(new PcTestPos(config()));
        huaShi.doQianDao("001");
        TradingItem sale = huaShi.doXiaoFeiByCode("134567890123456789", "100");
        final TradingItem[] answer = new TradingItem[1];
        PosHuaShiUtil.checkResultOnce(sale.respCode.OrderNo, "000009", huaShi, 100L, new OnActionResultListener() {
            @Override
            public void success(TradingItem result) {
                answer[0] = result;
            }

            @Override
            public void fail(TradingItem result) {
                answer[0] = result;
            }
        });
        for (int i = 0; i < 200 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        HashMap<Integer, String> check = acquirer.requests.get(acquirer.requests.size() - 1);
        assertEquals("110000", check.get(3));
        assertEquals("000000000100", check.get(4));
        assertEquals(sale.respCode.OrderNo, check.get(20));
    }
}
