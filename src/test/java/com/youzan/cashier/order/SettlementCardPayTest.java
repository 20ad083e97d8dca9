package com.youzan.cashier.order;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.youzan.cashier.acquirer.Acquirer;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.pay.ChannelCashier;
import com.youzan.cashier.order.payment.ui.PaymentSuccessActivity;
import com.youzan.cashier.order.placeorder.ui.SettlementActivity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.pay.channel_sdk.activity.TradeSwipeCardActivity;
import com.youzan.pay.channel_sdk.bean.PayRequest;
import com.youzan.pay.channel_sdk.store.POSRepository;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cn.zenvavan.pos.sdk.impl.WeiposImpl;

import static com.youzan.cashier.core.presenter.SignedInServer.MOBILE;
import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.logInAndSelectShop;
import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card tile of the settlement on an A8 terminal of the YM channel, against the acquirer stand-in and the stand-in
 * server (the terminal's result notice included): a declined card, then a card that pays.
 */
@RunWith(RobolectricTestRunner.class)
public class SettlementCardPayTest {
    private static final String PAN = "6212345678901234";

    private final CashierServer server = new CashierServer().addAccount(MOBILE, "secret", "Main Street");
    private ActivityController<TradeSwipeCardActivity> swipeScreen;
    private Acquirer acquirer;

    @Rule
    public final ExternalResource running = running(server);

    /** signed in, card pay open for the verified shop; the terminal as installed, its card with PIN 123456 and 100.00 */
    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(Looper.getMainLooper()).idle();
        logInAndSelectShop(BaseApplication.getInstance(), 1);
        shadowOf(app).grantPermissions("android.permission.CLOUDPOS_MSR", "android.permission.CLOUDPOS_PRINTER");
        ShadowBuild.setModel("A8");
        server.openCardPay(MOBILE).addShopCertificate(MOBILE, 3, 0);
        acquirer = new Acquirer(Acquirer.Format.YM);
        acquirer.account(PAN, "123456", 10000);
        POSRepository.getInstance().saveServer(app, "127.0.0.1", acquirer.port());
        POSRepository.getInstance().saveMerchantInfo(app, "10000001", "898310048160001", "测试商户");
        WeiposImpl.as().openPed().setBytesValue("PINPAD_MK_22", Acquirer.MASTER_KEY);
    }

    /** The card tile of the submitted 3.00 settlement: the swipe screen opens, the card holder keys in a PIN and swipes. */
    private String cardPay(SettlementActivity settlement, String pin) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> ((TextView) settlement.findViewById(R.id.layout_payment).findViewById(R.id.tv_money)).getText().toString().endsWith("3.00"));
        settlement.onItemClick(104);
        // the terminal signs in first
        for (int i = 0; i < 600 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent swipe = shadowOf(app).getNextStartedActivity();
        assertEquals(TradeSwipeCardActivity.class.getName(), swipe.getComponent().getClassName());
        swipeScreen = Robolectric.buildActivity(TradeSwipeCardActivity.class, swipe).setup();
        WeiposImpl.as().openPed().pressKeys(pin);
        WeiposImpl.as().openMagneticReader().swipe(null, PAN + "=25121010000000000", null);
        return ((PayRequest) swipe.getParcelableExtra("request")).getOrderNum();
    }

    private String swipeText(int id) {
        return ((TextView) swipeScreen.get().findViewById(id)).getText().toString();
    }

    @Test
    public void aDeclinedCardLeavesTheOrderUnpaidAndSaysWhyThenACardPaysItOnceAndItsSlipIsUploaded() throws Exception {
        // two Colas at 2.00 as the place-order screen hands them over, 25% off the whole order: 3.00 to pay
        server.setDiscountRule(MOBILE, new int[]{21, 22});
        Order order = new Order();
        order.products = new ArrayList<>();
        SaleItems item = new SaleItems();
        item.productName = "Cola";
        item.casePrice = 200;
        item.amount = 2000;
        order.products.add(item);
        order.productNum = 2;
        order.setBalanceDue(400);
        order.setRoundedTo(400);
        SettlementActivity settlement = Robolectric.buildActivity(SettlementActivity.class, new Intent()
                .setClassName("com.youzan.cashier", SettlementActivity.class.getName()).putExtra("order_info", order)).setup().get();
        OrderDiscount rate = new OrderDiscount();
        rate.type = 21;
        rate.value = 75;
        settlement.onDiscountSelected(rate);
        settlement.findViewById(R.id.positive_button).performClick();
        String orderNo = cardPay(settlement, "654321");
        // the swipe screen shows the order's count, total and discount beside the amount
        assertEquals("2 ¥4.00 整单7.5折 ¥1.00", swipeText(R.id.mount) + " " + swipeText(R.id.showMoney) + " "
                + swipeText(R.id.discountStyle) + " " + swipeText(R.id.discountMoney));

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错,请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(await(new PayTask().queryOrderPayResult(orderNo)).isStatusFail());
        assertNull(shadowOf(settlement).getNextStartedActivity());
        assertEquals(10000L, (long) acquirer.balance(PAN));
        swipeScreen.pause().stop().destroy();

        assertEquals(orderNo, cardPay(settlement, "123456"));

        waitFor(() -> shadowOf(settlement).peekNextStartedActivity() != null);
        Intent success = shadowOf(settlement).getNextStartedActivity();
        assertEquals(PaymentSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertTrue(await(new PayTask().queryOrderPayResult(orderNo)).isStatusComplete());
        assertEquals(9700L, (long) acquirer.balance(PAN));
        Robolectric.buildActivity(PaymentSuccessActivity.class, success).setup();
        waitFor(() -> server.posInfoOf(orderNo) != null);
        assertEquals(acquirer.trades.get(0).ref, server.posInfoOf(orderNo));
        acquirer.close();
    }
}
