package com.youzan.cashier.bill.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.bill.R;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.widget.item.BillDetailItemView;
import com.youzan.cashier.main.ui.MainActivity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The error test runs first: zannet keeps every answered page in its disk cache, and shows it before the network answers. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class BillListFragmentTest {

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

    /** An order of one product paid with a WeChat pay code. */
    private String paidOrder(long price) throws Exception {
        String orderNo = SignedInServer.createOrder("Tea", price, 1000).orderNo;
        final boolean[] paid = new boolean[1];
        new PayTask().reportThirdPay2(orderNo, price, "134567890123456789", 102).subscribe(r -> paid[0] = true);
        waitFor(() -> paid[0]);
        return orderNo;
    }

    /** Opens //home/main on the bill tab, as the bill-list scan action asks for it (args_tab_index 1). */
    private MainActivity openBillTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("args_tab_index", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theBillTabListsThePaidOrdersNewestFirstPageByPageAndOpensABill() throws Exception {
        for (int i = 1; i <= 20; i++) {
            paidOrder(100 * i);
        }
        String newest = paidOrder(2150);
        SignedInServer.createOrder("Tea", 990, 1000);

        MainActivity main = openBillTab();
        TitanRecyclerView list = main.findViewById(R.id.list_view);
        TitanAdapter adapter = (TitanAdapter) list.getAdapter();
        waitFor(() -> adapter.getAttachDataSize() == 20);
        View first = list.getChildAt(0);
        assertEquals("微信收款", ((TextView) first.findViewById(R.id.bill_list_item_name)).getText().toString());
        assertEquals("¥21.50", ((TextView) first.findViewById(R.id.bill_list_item_price)).getText().toString());

        list.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getAttachDataSize() == 21 && adapter.getItemCount() == 21);

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BillDetailOrderActivity.class.getName(), next.getComponent().getClassName());
        BillDetailOrderActivity detail = Robolectric.buildActivity(BillDetailOrderActivity.class, next).setup().get();
        BillDetailItemView orderNo = detail.findViewById(R.id.bill_detail_order_no);
        waitFor(() -> newest.equals(((TextView) orderNo.findViewById(R.id.bill_detail_item_info)).getText().toString()));
        assertEquals("¥21.50", ((TextView) detail.findViewById(R.id.bill_detail_amount)).getText().toString());
    }

    /** //bill/list, as the bill-list scan action opens it; the cashier filter needs the staff list (getAllCashiers). */
    @Test
    public void searchingABillByOrderNumberListsThatBillOnly() throws Exception {
        String wanted = paidOrder(1200);
        paidOrder(800);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.youzan.router.Navigator.resolveClassFromUrl("//bill/list"));
        BillSearchActivity search = Robolectric.buildActivity(BillSearchActivity.class, intent).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.bill_search_input)).setText(wanted);
        search.findViewById(R.id.bill_search_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TitanRecyclerView list = search.findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 1 && search.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
        assertEquals("¥12.00", ((TextView) list.getChildAt(0).findViewById(R.id.bill_list_item_price)).getText().toString());
        assertEquals("微信收款", ((TextView) list.getChildAt(0).findViewById(R.id.bill_list_item_name)).getText().toString());
    }

    @Test
    public void aServerErrorShowsTheNetworkErrorView() throws Exception {
        paidOrder(500);
        server.setDown(true);

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BillListFragment()).commitNow();
        TextView empty = host.findViewById(R.id.empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("网络异常，请下拉刷新", empty.getText().toString());
    }
}
