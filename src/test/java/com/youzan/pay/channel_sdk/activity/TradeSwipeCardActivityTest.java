package com.youzan.pay.channel_sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.youzan.pay.channel_sdk.R;
import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.pay.channel_sdk.SignedInTerminal;
import com.youzan.pay.channel_sdk.bean.PayRequest;
import com.youzan.pay.channel_sdk.bean.PayResult;
import com.youzan.pay.channel_sdk.bean.QueryRequest;
import com.youzan.pay.channel_sdk.bean.QueryResult;
import com.youzan.pay.channel_sdk.handle.QueryThread;
import com.youzan.pay.channel_sdk.listener.QueryListener;
import com.youzan.pay.channel_sdk.service.PayService;
import com.youzan.pay.channel_sdk.utils.BrocadcastUtil;
import com.youzan.pay.channel_sdk.utils.SPUtil;

import com.youzan.cashier.server.CashierServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;

/** Card sale on the YM channel through the swipe screen: swipe, PIN, sale at a loopback acquirer; then the last-trade query. */
@RunWith(RobolectricTestRunner.class)
public class TradeSwipeCardActivityTest {
    private static final String PAN = "6212345678901234";

    private Context context;
    private Acquirer acquirer;
    /** the payment gateway the terminal notifies of YM results */
    private final CashierServer gateway = new CashierServer();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CLOUDPOS_MSR");
        acquirer = new Acquirer(Acquirer.Format.YM);
        acquirer.account(PAN, "123456", 10000);
        SPUtil.putSharedData(context, "channelType", "YM");
        gateway.start();
        SignedInTerminal.at(context, acquirer);
    }

    @After
    public void tearDown() throws Exception {
        acquirer.close();
        gateway.stop();
    }

    private ActivityController<TradeSwipeCardActivity> open(String order) {
        PayRequest request = new PayRequest();
        request.setOrderNum(order);
        request.setAmount(1234L);
        request.setAmountYuan("12.34");
        return Robolectric.buildActivity(TradeSwipeCardActivity.class,
                new Intent(context, TradeSwipeCardActivity.class).putExtra("request", request)).setup();
    }

    private TradeSwipeCardActivity sale(String order) throws Exception {
        TradeSwipeCardActivity activity = open(order).get();
        assertEquals("12.34", ((TextView) activity.findViewById(R.id.trade_amount)).getText().toString());
        assertEquals(order, ((TextView) activity.findViewById(R.id.orderNumText)).getText().toString());
        return pay(activity);
    }

    /** the card holder keys in the PIN and swipes; the screen closes with the result */
    private TradeSwipeCardActivity pay(TradeSwipeCardActivity activity) throws Exception {
        WeiposImpl.as().openPed().pressKeys("123456");
        WeiposImpl.as().openMagneticReader().swipe(null, PAN + "=25121010000000000", null);
        long end = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void approvedSaleReturnsAndBroadcastsResult() throws Exception {
        TradeSwipeCardActivity activity = sale("ORDER-1");

        assertTrue(activity.isFinishing());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent broadcast = sent.get(sent.size() - 1);
        assertEquals(BrocadcastUtil.ACTION_PAY_RESULT, broadcast.getAction());
        PayResult result = broadcast.getParcelableExtra("result");
        assertEquals("00", result.getRetCode());
        assertEquals(12.34, result.getMoney(), 0.001);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("000000001234", acquirer.requests.get(0).get(4));
        assertEquals(8766L, (long) acquirer.balance(PAN));
        assertEquals("00", gateway.cardNotices().get(0).get("retCode").getAsString());
        // terminal and merchant as text; the slip's batch, voucher and order number
        assertEquals(SignedInTerminal.TERMINAL, result.getTermId());
        assertEquals(SignedInTerminal.MERCHANT, result.getMerId());
        assertEquals("01020000", result.getBankid());
        assertEquals(acquirer.batch, activity.printInfo.getBatchNo());
        assertEquals(acquirer.requests.get(0).get(11), activity.printInfo.getVoucherNo());
        assertEquals("ORDER-1", activity.printInfo.getMerchantOrderNo());
    }

    @Test
    public void afterAChipCardSwipeTheReaderListensAgain() throws Exception {
        TradeSwipeCardActivity activity = open("ORDER-4").get();
        // service code 2xx: a chip card, to be inserted; the reader listens again two seconds later
        WeiposImpl.as().openMagneticReader().swipe(null, PAN + "=25122010000000000", null);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        pay(activity);

        assertTrue(activity.isFinishing());
        assertEquals("ORDER-4", acquirer.trades.get(0).order);
    }

    @Test
    public void aScreenLeftWithBackTakesNoMoreCards() throws Exception {
        ActivityController<TradeSwipeCardActivity> left = open("ORDER-A");
        left.get().onBackPressed();
        left.pause().stop().destroy();

        sale("ORDER-B");

        assertEquals(1, acquirer.trades.size());
        assertEquals("ORDER-B", acquirer.trades.get(0).order);
    }

    @Test
    public void aSalePausedAndResumedStillEndsWithItsResult() throws Exception {
        ActivityController<TradeSwipeCardActivity> screen = open("ORDER-5");
        screen.pause().resume();

        pay(screen.get());

        assertTrue(screen.get().isFinishing());
        assertEquals("ORDER-5", acquirer.trades.get(0).order);
    }

    @Test
    public void tlSaleIsSavedWhereTheQueryLooksForIt() throws Exception {
        acquirer.close();
        acquirer = new Acquirer(Acquirer.Format.TL);
        acquirer.account(PAN, "123456", 10000);
        SPUtil.putSharedData(context, "channelType", "TL");
        SignedInTerminal.at(context, acquirer);
        sale("ORDER-3");

        QueryResult found = PayService.getInstance().queryTL("ORDER-3", SignedInTerminal.MERCHANT);

        assertEquals("00", found.getQueryCode());
        assertEquals("ORDER-3", found.getSerialNum());
        assertEquals(acquirer.requests.get(0).get(11), found.getPrintInfo().getVoucherNo());
    }

    @Test
    public void lastTradeQueryFindsTheSale() throws Exception {
        sale("ORDER-2");
        final CountDownLatch done = new CountDownLatch(1);
        final QueryResult[] got = new QueryResult[1];
        QueryRequest request = new QueryRequest();
        request.setOrderNum("ORDER-2");
        request.setTermId("10000001");
        request.setMchId("898310048160001");
        new QueryThread(context, new QueryListener() {
            @Override
            public void onQueryResult(QueryResult queryResult) {
                got[0] = queryResult;
                done.countDown();
            }
        }, request).start();

        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals("00", got[0].getQueryCode());
        assertEquals("消费(SALE)", got[0].getPrintInfo().getTransType());
        assertEquals(12.34, Double.parseDouble(got[0].getPrintInfo().getAmount()), 0.001);
        assertEquals(acquirer.requests.get(0).get(11), got[0].getPrintInfo().getVoucherNo());
    }
}
