package com.youzan.cashier.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberTradeInfo;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.order.gathering.ui.CashPayActivity;
import com.youzan.cashier.order.gathering.ui.GatheringActivity;
import com.youzan.cashier.order.payment.PaymentProcessor;
import com.youzan.cashier.order.payment.ui.PaymentSuccessActivity;
import com.youzan.cashier.order.payment.ui.ScrollScanActivity;
import com.youzan.cashier.order.placeorder.ui.PlaceOrderActivity;
import com.youzan.cashier.order.placeorder.ui.SettlementActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    @Before
    public void setUp() throws Exception {
        SignedInServer.signIn().addStock("Cola", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the scanner beeps through a MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        RemoteOrder.getInstance().clearPending();
    }

    private static void press(Activity activity, int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
            // the debounced click listeners enable themselves again on the next loop
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent next(Activity activity, Class<?> expected) throws Exception {
        SignedInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void typedPriceIsSettledPaidInCashAndShownAsPaid() throws Exception {
        PlaceOrderActivity placeOrder = Robolectric.buildActivity(PlaceOrderActivity.class).setup().get();
        ((ViewPager) placeOrder.findViewById(R.id.placeorder_viewPager)).setCurrentItem(2);
        press(placeOrder, R.id.view_gathering_one, R.id.view_gathering_two, R.id.view_gathering_submit);
        assertEquals("12.00", ((TextView) placeOrder.findViewById(R.id.tv_total_price)).getText().toString());
        press(placeOrder, R.id.positive_button);

        SettlementActivity settlement = Robolectric.buildActivity(SettlementActivity.class,
                next(placeOrder, SettlementActivity.class)).setup().get();
        assertEquals("12.00", ((TextView) settlement.findViewById(R.id.tv_money)).getText().toString());
        press(settlement, R.id.positive_button);
        // the order is saved on the server, then the cashier picks cash in the payment panel
        TextView panelAmount = (TextView) settlement.findViewById(R.id.layout_payment).findViewById(R.id.tv_money);
        SignedInServer.waitFor(() -> panelAmount.getText().toString().endsWith("12.00"));
        settlement.onItemClick(201);

        CashPayActivity cashPay = Robolectric.buildActivity(CashPayActivity.class,
                next(settlement, CashPayActivity.class)).setup().get();
        press(cashPay, R.id.view_gathering_five, R.id.view_gathering_zero);
        assertEquals("38.00", ((TextView) cashPay.findViewById(R.id.tv_return_amount)).getText().toString());
        press(cashPay, R.id.view_gathering_submit);

        Intent success = next(cashPay, PaymentSuccessActivity.class);
        assertEquals(1020, success.getIntExtra("FROM_ACTIVITY", 0));
        PaymentSuccessActivity paid = Robolectric.buildActivity(PaymentSuccessActivity.class, success).setup().get();
        assertEquals("¥12.00", ((TextView) paid.findViewById(R.id.tv_amount)).getText().toString());
        press(paid, R.id.continue_pay);
        assertEquals(PlaceOrderActivity.class.getName(),
                shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gatheringAddsTheKeyedAmountsAndPaysFromTheGrid() throws Exception {
        GatheringActivity gathering = Robolectric.buildActivity(GatheringActivity.class).setup().get();
        press(gathering, R.id.view_gathering_one, R.id.view_gathering_zero, R.id.view_gathering_plus,
                R.id.view_gathering_five, R.id.view_gathering_dot, R.id.view_gathering_five);
        assertEquals("15.50", ((TextView) gathering.findViewById(R.id.view_gathering_total_amount)).getText().toString());
        press(gathering, R.id.view_gathering_submit);
        // the order of two prices is saved, then the payment grid opens on the collected amount
        TextView panelAmount = (TextView) gathering.findViewById(R.id.tv_money);
        SignedInServer.waitFor(() -> panelAmount.getText().toString().endsWith("15.50"));
        gathering.onPaymentWaySelected(201);

        Intent cash = next(gathering, CashPayActivity.class);
        assertEquals(1010, cash.getIntExtra("FROM_ACTIVITY", 0));
        assertEquals(1550, ((Order) cash.getParcelableExtra("order_info")).getRoundedToByFen());
    }

    @Test
    public void scannedPayCodeSettlesTheOrderOnScrollScan() throws Exception {
        Order order = SignedInServer.createOrder("Noodles", 1550, 1000);
        order.setRoundedTo(1550);
        Intent intent = new Intent().putExtra("order_detail", order).putExtra("pay_type", 102)
                .putExtra("FROM_ACTIVITY", 1010);
        ScrollScanActivity scan = Robolectric.buildActivity(ScrollScanActivity.class,
                intent.setClassName("com.youzan.cashier", ScrollScanActivity.class.getName())).setup().get();
        scan.onDecoded("134567890123456789");

        // the pay code settles the order; the polled state brings up the success screen
        Intent success = next(scan, PaymentSuccessActivity.class);
        assertEquals(102, success.getIntExtra("pay_type", 0));
        assertEquals(1010, success.getIntExtra("FROM_ACTIVITY", 0));
    }

    @Test
    public void processorDispatchesOnPaymentType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PaymentProcessor processor = new PaymentProcessor();
        Order order = new Order();
        order.setRoundedTo(800);

        processor.startPayment(activity, order, 201, null);
        Intent cash = shadowOf(activity).getNextStartedActivity();
        assertEquals(CashPayActivity.class.getName(), cash.getComponent().getClassName());
        assertTrue(cash.hasExtra("order_info"));

        processor.startPayment(activity, order, 103, null);
        assertEquals(ScrollScanActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // nothing to pay: no screen, a hint
        Order free = new Order();
        processor.startPayment(activity, free, 102, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.payment_error), ShadowToast.getTextOfLatestToast());

        // a member whose card balance is short gets a dialog instead of the value-card screen
        order.localMember = new Member();
        order.localMember.tradeInfo = new MemberTradeInfo();
        order.localMember.tradeInfo.valueCardBalance = 500;
        processor.startPayment(activity, order, 106, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stockShortOnSettlementShowsTheLackingProducts() throws Exception {
        Order order = new Order();
        order.products = new ArrayList<>();
        SaleItems cola = new SaleItems();
        cola.productName = "Cola";
        cola.casePrice = 300;
        cola.amount = 2000;
        order.products.add(cola);
        order.setBalanceDue(600);
        order.setRoundedTo(600);
        Intent intent = new Intent().setClassName("com.youzan.cashier", SettlementActivity.class.getName())
                .putExtra("order_info", order);
        SettlementActivity settlement = Robolectric.buildActivity(SettlementActivity.class, intent).setup().get();
        press(settlement, R.id.positive_button);

        SignedInServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cola", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNull(shadowOf(settlement).getNextStartedActivity());
    }
}
