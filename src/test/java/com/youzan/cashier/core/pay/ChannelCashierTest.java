package com.youzan.cashier.core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.SwipeCardEntity;
import com.youzan.pay.channel_sdk.activity.TradeSwipeCardActivity;
import com.youzan.pay.channel_sdk.bean.PayResult;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import rx.observers.TestSubscriber;

/**
 * Card pay on an A8 terminal (YM and TL channels): the cashier signs the terminal in, the swipe screen sells, the slip
 * prints; the YM result is noticed to the payment gateway (the stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelCashierTest {
    private static final String PAN = "6212345678901234";

    private final CashierServer server = new CashierServer();
    private Application app;
    private Acquirer acquirer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CLOUDPOS_MSR", "android.permission.CLOUDPOS_PRINTER");
        ShadowBuild.setModel("A8");
        BaseSharedPreferences.getInstance().clearAll();
        server.start();
        // the terminal's own card pay, on this test's application (the app keeps the first one it was started with)
        DeviceManager.getInstance().addDevice(new ChannelCashier(app));
    }

    @After
    public void tearDown() throws Exception {
        DeviceManager.getInstance().removeDevice(DeviceManager.getInstance().getCashier().getAddress());
        acquirer.close();
        server.stop();
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** the terminal as installed: its acquirer, merchant and terminal numbers, master key; no working keys yet */
    private void terminal(Acquirer.Format format) throws Exception {
        acquirer = new Acquirer(format);
        acquirer.account(PAN, "123456", 10000);
        SPUtil.putSharedData(app, "channelType", format.name());
        POSRepository.getInstance().saveServer(app, "127.0.0.1", acquirer.port());
        POSRepository.getInstance().saveMerchantInfo(app, "10000001", "898310048160001", "测试商户");
        WeiposImpl.as().openPed().setBytesValue("PINPAD_MK_22", Acquirer.MASTER_KEY);
    }

    /** the cashier's card pay of an order: it opens the swipe screen */
    private TestSubscriber<Object> swipeCard(String order, long fen, String yuan) throws Exception {
        TestSubscriber<Object> paid = new TestSubscriber<>();
        PosPayManager.getCashier().swipeCard(new SwipeCardEntity((int) fen, order, yuan, "1", yuan, "", "0")).subscribe(paid);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null || !paid.getOnErrorEvents().isEmpty());
        assertEquals("[]", paid.getOnErrorEvents().toString());
        return paid;
    }

    private ActivityController<TradeSwipeCardActivity> screen() {
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(TradeSwipeCardActivity.class.getName(), screen.getComponent().getClassName());
        return Robolectric.buildActivity(TradeSwipeCardActivity.class, screen).setup();
    }

    /** the card holder keys in the PIN and swipes; the cashier gets the result */
    private PayResult cardHolderPays(TestSubscriber<Object> paid) throws Exception {
        WeiposImpl.as().openPed().pressKeys("123456");
        WeiposImpl.as().openMagneticReader().swipe(null, PAN + "=25121010000000000", null);
        idleUntil(() -> !paid.getOnNextEvents().isEmpty() || !paid.getOnErrorEvents().isEmpty());
        return (PayResult) paid.getOnNextEvents().get(0);
    }

    @Test
    public void cardPaySignsInSellsAtTheAcquirerAndPrintsTheSlip() throws Exception {
        terminal(Acquirer.Format.YM);
        TestSubscriber<Object> paid = swipeCard("E2026001", 1234, "12.34");
        screen();
        PayResult result = cardHolderPays(paid);

        assertEquals("00", result.getRetCode());
        assertEquals("01", POSRepository.getInstance().getCheckInStatus(app));
        assertFalse(acquirer.requests.get(0).containsKey(4));
        assertEquals("E2026001", acquirer.trades.get(0).order);
        assertEquals(8766L, (long) acquirer.balance(PAN));
        String slip = WeiposImpl.as().openLatticePrinter().output();
        assertTrue(slip, slip.contains("POS签购单") && slip.contains("E2026001"));
        // the payment gateway was told
        assertEquals("00", server.cardNotices().get(0).get("retCode").getAsString());
    }

    @Test
    public void keysThatDoNotLoadFailTheSignInAndLeaveItToBeDone() throws Exception {
        terminal(Acquirer.Format.YM);
        // the master key was never loaded into this PIN pad
        WeiposImpl.as().openPed().removeValue("PINPAD_MK_22");
        TestSubscriber<Object> paid = new TestSubscriber<>();
        PosPayManager.getCashier().swipeCard(new SwipeCardEntity(100, "E2026007", "1.00", "1", "1.00", "", "0")).subscribe(paid);
        idleUntil(() -> !paid.getOnErrorEvents().isEmpty() || shadowOf(app).peekNextStartedActivity() != null);

        assertEquals("", POSRepository.getInstance().getCheckInStatus(app));
        assertEquals("签到失败", paid.getOnErrorEvents().get(0).getMessage());
    }

    @Test
    public void aTlTerminalSignsInAndSellsAndAfterAMacErrorSignsInAgainByItsSerial() throws Exception {
        // the payment gateway knows the terminal by the device's serial number
        server.addTerminal(Build.SERIAL, "10000002", "898310048160002", "测试商户");
        terminal(Acquirer.Format.TL);
        TestSubscriber<Object> paid = swipeCard("E2026002", 650, "6.50");
        screen();
        PayResult result = cardHolderPays(paid);

        assertEquals("00", result.getRetCode());
        assertEquals("01", POSRepository.getInstance().getCheckInStatus(app));
        assertEquals("E2026002", acquirer.trades.get(0).order);
        assertEquals(9350L, (long) acquirer.balance(PAN));

        // the terminal's MAC key no longer matches the acquirer's: the sale is refused (A0), the terminal signs in again
        WeiposImpl.as().openPed().setBytesValue("PINPAD_UK_22_25", new byte[16]);
        TestSubscriber<Object> refused = swipeCard("E2026005", 200, "2.00");
        screen();
        assertEquals("K3", cardHolderPays(refused).getRetCode());
        assertEquals("10000002", POSRepository.getInstance().getTerminalNo(app));
        TestSubscriber<Object> next = swipeCard("E2026006", 300, "3.00");
        screen();
        assertEquals("00", cardHolderPays(next).getRetCode());
        assertEquals(9050L, (long) acquirer.balance(PAN));
    }

    @Test
    public void aSaleLeftWithBackIsCancelledAndTheNextCardPaysOnlyTheNextOrder() throws Exception {
        terminal(Acquirer.Format.YM);
        TestSubscriber<Object> left = swipeCard("E2026003", 300, "3.00");
        ActivityController<TradeSwipeCardActivity> leftScreen = screen();
        leftScreen.get().findViewById(com.youzan.pay.channel_sdk.R.id.goback).performClick();
        assertTrue(leftScreen.get().isFinishing());
        leftScreen.pause().stop().destroy();
        idleUntil(() -> !left.getOnNextEvents().isEmpty());
        PayResult cancelled = (PayResult) left.getOnNextEvents().get(0);
        assertEquals("-2", cancelled.getRetCode());
        assertEquals("E2026003", cancelled.getOrderNum());

        TestSubscriber<Object> next = swipeCard("E2026004", 650, "6.50");
        screen();
        PayResult result = cardHolderPays(next);

        assertEquals("00", result.getRetCode());
        assertEquals("E2026004", result.getOrderNum());
        assertEquals(1, left.getOnNextEvents().size());
        assertEquals(1, acquirer.trades.size());
    }
}
