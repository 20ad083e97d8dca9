package com.youzan.cashier.core.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.support.core.SwipeCardEntity;
import com.youzan.pay.channel_sdk.activity.TradeSwipeCardActivity;
import com.youzan.pay.channel_sdk.bean.PayResult;
import com.youzan.pay.channel_sdk.store.POSRepository;
import com.youzan.pay.channel_sdk.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import rx.observers.TestSubscriber;

/** Card pay on an A8 terminal of the YM channel: the cashier signs the terminal in, the swipe screen sells, the slip prints. */
@RunWith(RobolectricTestRunner.class)
public class ChannelCashierTest {
    private static final String PAN = "6212345678901234";

    private Acquirer acquirer;
    /** the payment gateway the terminal notifies of YM results */
    private final MockWebServer gateway = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        acquirer.close();
        gateway.shutdown();
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void cardPaySignsInSellsAtTheAcquirerAndPrintsTheSlip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CLOUDPOS_MSR", "android.permission.CLOUDPOS_PRINTER");
        ShadowBuild.setModel("A8");
        BaseSharedPreferences.getInstance().clearAll();
        acquirer = new Acquirer(Acquirer.Format.YM);
        acquirer.account(PAN, "123456", 10000);
        gateway.enqueue(new MockResponse().setBody("success"));
        gateway.start();
        SPUtil.putSharedData(app, "youzanIp", gateway.url("/notify").toString());
        // the terminal as installed: its acquirer, merchant and terminal numbers, master key; no working keys yet
        POSRepository.getInstance().saveServer(app, "127.0.0.1", acquirer.port());
        POSRepository.getInstance().saveMerchantInfo(app, "10000001", "898310048160001", "测试商户");
        WeiposImpl.as().openPed().setBytesValue("PINPAD_MK_22", Acquirer.MASTER_KEY);

        TestSubscriber<Object> paid = new TestSubscriber<>();
        PosPayManager.getCashier().swipeCard(new SwipeCardEntity(1234, "E2026001", "12.34", "1", "12.34", "", "0"))
                .subscribe(paid);
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("[]", paid.getOnErrorEvents().toString());
        Intent screen = shadowOf(app).getNextStartedActivity();
        assertEquals(TradeSwipeCardActivity.class.getName(), screen.getComponent().getClassName());
        Robolectric.buildActivity(TradeSwipeCardActivity.class, screen).setup();
        WeiposImpl.as().openPed().pressKeys("123456");
        WeiposImpl.as().openMagneticReader().swipe(null, PAN + "=25121010000000000", null);
        idleUntil(() -> !paid.getOnNextEvents().isEmpty() || !paid.getOnErrorEvents().isEmpty());

        PayResult result = (PayResult) paid.getOnNextEvents().get(0);
        assertEquals("00", result.getRetCode());
        assertEquals("01", POSRepository.getInstance().getCheckInStatus(app));
        assertFalse(acquirer.requests.get(0).containsKey(4));
        assertEquals("E2026001", acquirer.trades.get(0).order);
        assertEquals(8766L, (long) acquirer.balance(PAN));
        String slip = WeiposImpl.as().openLatticePrinter().output();
        assertTrue(slip, slip.contains("POS签购单") && slip.contains("E2026001"));
    }
}
