package com.youzan.cashier.bill.refund.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.main.ui.MainActivity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RefundOrderStatusFragmentTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street");

    @Before
    public void setUp() throws Exception {
        server.start();
        final boolean[] signedIn = new boolean[1];
        NormandyAccount.getInstance().getNormandyAccountAPI().signIn("13800000000", "secret")
                .subscribe(response -> signedIn[0] = true, Throwable::printStackTrace);
        waitFor(() -> signedIn[0]);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Runs the main looper until the condition holds; the first request of a test loads the network stack, slowly. */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    private static String statusOf(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.refund_list_order_status)).getText().toString();
    }

    @Test
    public void theTabsListTheOrdersByStatusAndAPaidOrderOpensItsDetail() throws Exception {
        String paid = SignedInServer.createOrder("Tea", 1200, 1000).orderNo;
        final boolean[] done = new boolean[1];
        new PayTask().reportThirdPay2(paid, 1200, "134567890123456789", 102).subscribe(r -> done[0] = true);
        waitFor(() -> done[0]);
        String unpaid = SignedInServer.createOrder("Coffee", 800, 1000).orderNo;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(com.youzan.cashier.main.R.id.main_tabs);
        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.smart_tab_viewpager);
        FragmentPagerItemAdapter pages = (FragmentPagerItemAdapter) pager.getAdapter();

        RecyclerView all = pages.getPage(0).getView().findViewById(R.id.list_view);
        waitFor(() -> all.getChildCount() == 2);
        assertEquals("未收款", statusOf(all, 0));
        assertEquals("已收款", statusOf(all, 1));

        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView notPaid = pages.getPage(1).getView().findViewById(R.id.list_view);
        waitFor(() -> notPaid.getChildCount() == 1);
        assertEquals(unpaid, ((TextView) notPaid.getChildAt(0).findViewById(R.id.refund_list_item_no)).getText().toString());

        all.getChildAt(1).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RefundOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(40, next.getIntExtra("ARGS_ORDER_TYPE", 0));
        RefundOrderDetailActivity detail = Robolectric.buildActivity(RefundOrderDetailActivity.class, next).setup().get();
        TextView status = detail.findViewById(R.id.refund_detail_status);
        waitFor(() -> "已收款".equals(status.getText().toString()));
        assertEquals("¥12.00", ((TextView) detail.findViewById(R.id.refund_detail_money)).getText().toString());
    }

    @Test
    public void searchingAnOrderNumberListsThatOrderOnly() throws Exception {
        String wanted = SignedInServer.createOrder("Tea", 1200, 1000).orderNo;
        SignedInServer.createOrder("Coffee", 800, 1000);

        RefundSearchActivity search = Robolectric.buildActivity(RefundSearchActivity.class).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.refund_search_input)).setText(wanted);
        search.findViewById(R.id.refund_search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = search.findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals(wanted, ((TextView) list.getChildAt(0).findViewById(R.id.refund_list_item_no)).getText().toString());
    }
}
