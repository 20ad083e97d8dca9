package com.youzan.cashier.bill.refund.ui.refund;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.income.ui.IncomeActivity;
import com.youzan.cashier.bill.refund.ui.RefundOrderDetailActivity;
import com.youzan.cashier.bill.refund.ui.RefundRefundDetailActivity;
import com.youzan.cashier.bill.ui.BillDetailReturnedActivity;
import com.youzan.cashier.bill.ui.BillReturnGrantAuthActivity;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.widget.item.BillDetailItemView;
import com.youzan.cashier.main.ui.MainActivity;
import com.youzan.cashier.scan.ui.ScanInputActivity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.titan.TitanAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.createOrder;
import static com.youzan.cashier.core.presenter.SignedInServer.logInAndSelectShop;
import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Refunds from the refund tab's order detail: whole or by items, by a manager or with a manager's grant. */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundActivityTest {

    private final CashierServer server = new CashierServer()
            .addAccount("13800000000", "secret", "Main Street", "Harbour Road")
            .addAccount("13900000000", "secret", "Main Street");

    @Rule
    public final ExternalResource running = running(server);

    @Before
    public void setUp() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        logInAndSelectShop(BaseApplication.getInstance(), 1);
    }

    /** The refund screen as the refund tab's paid-order detail opens it with its refund button. */
    public static OrderRefundActivity refundScreen(String orderNo) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundOrderDetailActivity.class)
                .putExtra("ARGS_ORDER_NUMBER", orderNo).putExtra("ARGS_ORDER_TYPE", 40);
        RefundOrderDetailActivity detail = Robolectric.buildActivity(RefundOrderDetailActivity.class, intent).setup().get();
        waitFor(() -> "已收款".equals(text(detail, R.id.refund_detail_status)));
        detail.findViewById(R.id.refund_detail_positive).performClick();
        OrderRefundActivity refund = Robolectric.buildActivity(OrderRefundActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> ((ViewGroup) refund.findViewById(R.id.order_refund_items)).getChildCount() > 0);
        return refund;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The refund-tab page of the paid orders with a refund opens the refund's detail. */
    private static RefundRefundDetailActivity refundTabDetail() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(com.youzan.cashier.main.R.id.main_tabs)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.smart_tab_viewpager);
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView refunded = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(3).getView().findViewById(R.id.list_view);
        waitFor(() -> refunded.getChildCount() == 1);
        assertEquals("收银员：13800000000", text(refunded.getChildAt(0), R.id.bill_list_item_cashier));
        refunded.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(52, next.getIntExtra("ARGS_ORDER_TYPE", 0));
        RefundRefundDetailActivity detail = Robolectric.buildActivity(RefundRefundDetailActivity.class, next).setup().get();
        waitFor(() -> text(detail, R.id.refund_detail_money).startsWith("-"));
        return detail;
    }

    @Test
    public void aWholeRefundOfACashSaleShowsInTheBillTabTheRefundTabAndTheDetails() throws Exception {
        String orderNo = createOrder("Tea", 305, 1000).orderNo;
        await(new PayTask().payWithChange(orderNo, 1000, 695)); // 10.00 handed over, 6.95 back

        OrderRefundActivity refund = refundScreen(orderNo);
        assertEquals("¥3.05", text(refund, R.id.order_refund_amount));
        refund.findViewById(R.id.order_refund_submit).performClick();
        waitFor(refund::isFinishing);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("args_tab_index", 1)).setup().get();
        RecyclerView bills = main.findViewById(R.id.list_view);
        waitFor(() -> ((TitanAdapter) bills.getAdapter()).getAttachDataSize() == 2 && bills.getChildCount() == 2);
        assertEquals("现金退款", text(bills.getChildAt(0), R.id.bill_list_item_name));
        assertEquals("-¥3.05", text(bills.getChildAt(0), R.id.bill_list_item_price));
        assertEquals("现金收款", text(bills.getChildAt(1), R.id.bill_list_item_name));
        assertEquals("¥3.05", text(bills.getChildAt(1), R.id.bill_list_item_price));

        bills.getChildAt(0).performClick();
        BillDetailReturnedActivity returned = Robolectric.buildActivity(BillDetailReturnedActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> "-¥3.05".equals(text(returned, R.id.bill_detail_amount)));
        assertEquals("13800000000", text(returned.findViewById(R.id.bill_detail_cashier), R.id.bill_detail_item_info));

        assertEquals("-¥3.05", text(refundTabDetail(), R.id.refund_detail_money));
    }

    @Test
    public void aRefundOfChosenItemsRefundsTheirShareAndNoMoreThanIsLeftCanFollow() throws Exception {
        String orderNo = createOrder("Tea", 200, 3000).orderNo;
        await(new PayTask().reportThirdPay2(orderNo, 600, "134567890123456789", 102));

        OrderRefundActivity refund = refundScreen(orderNo);
        refund.findViewById(R.id.order_refund_submit_items).performClick();
        assertEquals("请选择要退的商品", ShadowToast.getTextOfLatestToast());
        View tea = ((ViewGroup) refund.findViewById(R.id.order_refund_items)).getChildAt(0);
        tea.findViewById(R.id.refund_item_plus).performClick();
        assertEquals("1/3", text(tea, R.id.refund_item_num));
        assertEquals("已选 1 件，退款 ¥2.00", text(refund, R.id.order_refund_selected));
        refund.findViewById(R.id.order_refund_submit_items).performClick();
        waitFor(refund::isFinishing);

        assertEquals("-¥2.00", text(refundTabDetail(), R.id.refund_detail_money));
        // the withdrawable balance is what is left of the sale
        IncomeActivity income = Robolectric.buildActivity(IncomeActivity.class).setup().get();
        waitFor(() -> "4.00".equals(text(income, com.youzan.cashier.R.id.income_balance)));

        // the whole 6.00 is more than the 4.00 left
        OrderRefundActivity again = refundScreen(orderNo);
        again.findViewById(R.id.order_refund_submit).performClick();
        waitFor(() -> "退款金额超出可退金额".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void anotherShopsSaleIsNeitherListedNorFoundNorRefunded() throws Exception {
        String other = createOrder("Tea", 1200, 1000).orderNo;
        await(new PayTask().reportThirdPay2(other, 1200, "134567890123456789", 102));
        OrderRefundActivity refund = refundScreen(other);
        // the account's second shop is chosen while the first shop's refund screen is open
        logInAndSelectShop(BaseApplication.getInstance(), 2);
        String own = createOrder("Cake", 550, 1000).orderNo;
        await(new PayTask().reportThirdPay2(own, 550, "134567890123456789", 102));

        refund.findViewById(R.id.order_refund_submit).performClick();
        waitFor(() -> "订单不存在或未付款".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(refund.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("args_tab_index", 1)).setup().get();
        RecyclerView bills = main.findViewById(R.id.list_view);
        waitFor(() -> ((TitanAdapter) bills.getAdapter()).getAttachDataSize() == 1 && bills.getChildCount() == 1);
        assertEquals("¥5.50", text(bills.getChildAt(0), R.id.bill_list_item_price));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundOrderDetailActivity.class)
                .putExtra("ARGS_ORDER_NUMBER", other).putExtra("ARGS_ORDER_TYPE", 40);
        RefundOrderDetailActivity detail = Robolectric.buildActivity(RefundOrderDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.activity_abs_back_load_error_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aCashierRefundsOnceAManagerGrantsItWithAccountAndPassword() throws Exception {
        ShopInfo shop = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        shop.setRole(2);
        BaseSharedPreferences.getInstance().put("shop_info", shop);
        String orderNo = createOrder("Tea", 500, 1000).orderNo;
        await(new PayTask().reportThirdPay2(orderNo, 500, "134567890123456789", 102));

        OrderRefundActivity refund = refundScreen(orderNo);
        assertFalse(refund.findViewById(R.id.order_refund_submit).isEnabled());
        ((EditText) refund.findViewById(R.id.order_refund_grant_account)).setText("13900000000");
        ((EditText) refund.findViewById(R.id.order_refund_grant_password)).setText("secret");
        refund.findViewById(R.id.order_refund_grant_submit).performClick();
        waitFor(() -> refund.findViewById(R.id.order_refund_submit).isEnabled());
        assertEquals(View.GONE, refund.findViewById(R.id.order_refund_grant).getVisibility());
    }

    @Test
    public void theGrantScreenReturnsOnceAManagerScansItsCodeWhichServesOnce() throws Exception {
        ShopInfo shop = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        shop.setRole(2);
        BaseSharedPreferences.getInstance().put("shop_info", shop);
        String orderNo = createOrder("Tea", 500, 1000).orderNo;
        await(new PayTask().reportThirdPay2(orderNo, 500, "134567890123456789", 102));
        OrderRefundActivity refund = refundScreen(orderNo);
        refund.findViewById(R.id.order_refund_grant_scan).performClick();
        Intent next = shadowOf(refund).getNextStartedActivity();
        assertEquals(BillReturnGrantAuthActivity.class.getName(), next.getComponent().getClassName());
        BillReturnGrantAuthActivity grant = Robolectric.buildActivity(BillReturnGrantAuthActivity.class, next).setup().get();
        // the code is asked for at once (drawn once the QR image service answers)
        ImageView qr = grant.findViewById(R.id.bill_grant_auth_qr);
        waitFor(() -> qr.getDrawable() != null || ShadowToast.shownToastCount() > 0);

        // the manager's device scans it: the code holds the asking account's grant request
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        signIn("13900000000");
        String code = "{\"bid\":\"10001\",\"adminId\":\"10001\",\"resource\":\"order:refund\"}";
        ScanInputActivity scan = Robolectric.buildActivity(ScanInputActivity.class).setup().get();
        ((EditText) scan.findViewById(com.youzan.cashier.scan.R.id.scan_input_code)).setText(code);
        scan.findViewById(com.youzan.cashier.scan.R.id.scan_input_submit).performClick();
        waitFor(scan::isFinishing);
        ScanInputActivity twice = Robolectric.buildActivity(ScanInputActivity.class).setup().get();
        ((EditText) twice.findViewById(com.youzan.cashier.scan.R.id.scan_input_code)).setText(code);
        twice.findViewById(com.youzan.cashier.scan.R.id.scan_input_submit).performClick();
        waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));
        // a code that is no grant request at all is answered as expired too
        ShadowToast.reset();
        twice.onDecoded("//bill/return/auth?code=" + URLEncoder.encode("not-a-grant", "UTF-8"));
        waitFor(() -> "二维码已失效".equals(ShadowToast.getTextOfLatestToast()));

        signIn("13800000000");
        waitFor(grant::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(grant).getResultCode());
        shadowOf(refund).receiveResult(next, android.app.Activity.RESULT_OK, null);
        assertTrue(refund.findViewById(R.id.order_refund_submit).isEnabled());
    }
}
