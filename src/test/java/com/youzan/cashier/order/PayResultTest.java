package com.youzan.cashier.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.order.payment.ui.PaymentSuccessActivity;
import com.youzan.cashier.order.payment.ui.ScanPayActivity;
import com.youzan.cashier.order.payment.ui.ThirdPayActivity;
import com.youzan.cashier.order.payment.ui.ValuePayActivity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.router.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The pay screens end in success only when the server has the order paid. */
@RunWith(RobolectricTestRunner.class)
public class PayResultTest {

    private CashierServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInServer.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // the scanner beeps through a MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        RemoteOrder.getInstance().clearPending();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClassName("com.youzan.cashier", type.getName())).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) throws Exception {
        SignedInServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void press(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedPayCodePaysTheOrderOrRechargesTheValueCard() throws Exception {
        Order order = SignedInServer.createOrder("Noodles", 1550, 1000);
        order.setRoundedTo(1550);
        ScanPayActivity scan = start(ScanPayActivity.class, new Intent().putExtra("order_detail", order).putExtra("pay_type", 102));
        scan.onDecoded("134567890123456789");
        // the receipt gets the paid order as the server keeps it
        Order paid = next(scan, PaymentSuccessActivity.class).getParcelableExtra("order");
        assertEquals("15.50", paid.getCustomerMoney());
        assertEquals("微信", paid.getPayWay());

        server.addRechargeOrder("R300", 5000);
        RechargeOrderInfo recharge = new RechargeOrderInfo();
        recharge.rechargeOrderNo = "R300";
        recharge.snapOrderNo = "S300";
        recharge.prepayPrice = 5000;
        Bundle extras = new Bundle();
        extras.putParcelable("extra_recharge_orderinfo", recharge);
        extras.putInt("pay_type", 102);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new Navigator.Builder(host).putExtras(extras).build().navigate("//kaidan/scan_pay");
        ScanPayActivity rechargeScan = Robolectric.buildActivity(ScanPayActivity.class, next(host, ScanPayActivity.class)).setup().get();
        rechargeScan.onDecoded("134567890123456789");
        Intent done = next(rechargeScan, PaymentSuccessActivity.class);
        assertEquals("R300", ((RechargeOrderInfo) done.getParcelableExtra("extra_recharge_orderinfo")).rechargeOrderNo);
    }

    @Test
    public void aScannedCodeThatIsNoWalletsPayCodeIsRefused() throws Exception {
        Order order = SignedInServer.createOrder("Noodles", 1550, 1000);
        order.setRoundedTo(1550);
        ScanPayActivity scan = start(ScanPayActivity.class, new Intent().putExtra("order_detail", order).putExtra("pay_type", 102));
        scan.onDecoded("6901234567892"); // a goods barcode
        SignedInServer.waitFor(() -> "付款码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void valueCardPaysOnlyWithTheCodeSentToTheMember() throws Exception {
        Member member = new Member();
        member.mobile = "13966660006";
        member.uid = server.addMember(member.mobile, 10000);
        Order order = new Order();
        order.products = new ArrayList<>();
        SaleItems item = new SaleItems();
        item.productName = "Cake";
        item.casePrice = 2000;
        item.amount = 1000;
        order.products.add(item);
        order.buyerId = member.uid;
        order = SignedInServer.await(new OrderTask().createOrder(order));
        order.localMember = member;
        order.setRoundedTo(2000);
        ValuePayActivity pay = start(ValuePayActivity.class, new Intent().putExtra("order_detail", order));
        SignedInServer.waitFor(() -> pay.findViewById(R.id.tv_send_code).isShown());
        press(pay, R.id.tv_send_code);
        SignedInServer.waitFor(() -> server.codeSentTo(member.mobile) != null);

        ((EditText) pay.findViewById(R.id.edit_code)).setText("000000");
        press(pay, R.id.positive_button);
        SignedInServer.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(pay).getNextStartedActivity());

        ((EditText) pay.findViewById(R.id.edit_code)).setText(server.codeSentTo(member.mobile));
        press(pay, R.id.positive_button);
        next(pay, PaymentSuccessActivity.class);
    }

    @Test
    public void tableCardPaymentIsDoneOnlyOnceTheCustomerPaid() throws Exception {
        server.addTableCard(SignedInServer.MOBILE, "T200", "Table 2");
        Order order = SignedInServer.createOrder("Tea", 800, 1000);
        order.setRoundedTo(800);
        ThirdPayActivity third = start(ThirdPayActivity.class, new Intent().putExtra("order_detail", order).putExtra("pay_type", 105));
        SignedInServer.waitFor(() -> ((android.widget.ImageView) third.findViewById(R.id.img_qr_code)).getDrawable() != null);

        press(third, R.id.tv_pay_done);
        SignedInServer.waitFor(() -> "顾客尚未付款".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(third).getNextStartedActivity());

        SignedInServer.customerPays(System.getProperty("cashier.server") + "/pay/qr?orderNo=" + order.orderNo
                + "&money=800&channel=2");
        press(third, R.id.tv_pay_done);
        Order paid = next(third, PaymentSuccessActivity.class).getParcelableExtra("order");
        assertEquals("8.00", paid.getCustomerMoney());
        assertEquals("桌牌", paid.getPayWay());
    }
}
