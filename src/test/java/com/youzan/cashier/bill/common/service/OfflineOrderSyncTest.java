package com.youzan.cashier.bill.common.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.cashier.bill.refund.ui.refund.OrderRefundActivity;
import com.youzan.cashier.bill.ui.BillListFragment;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.table.Account;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.server.CashierServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static com.youzan.cashier.bill.refund.ui.refund.OrderRefundActivityTest.refundScreen;
import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.goods.common.ProductSyncTest.logInAndSelectShop;
import static com.youzan.cashier.goods.common.ProductSyncTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** App start → module-init broadcast → bill receiver registers the offline order sync → orders go up, then leave. */
@RunWith(RobolectricTestRunner.class)
public class OfflineOrderSyncTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street");

    @Rule
    public final ExternalResource running = running(server);

    /** An order paid in cash while offline, kept on the device (OrderCache) as CashPayPresenter keeps it. */
    private static void saveOfflineOrder(String orderNo) throws Exception {
        ShopInfo shop = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Account cash = new Account();
        cash.setAccountId(1L);
        cash.setBid(Long.valueOf(shop.getBid()));
        cash.setType(201);
        cash.setName("现金");
        BaseApplication.getInstance().getSession().getAccountDao().insert(cash);
        Order order = new Order();
        order.bankAccountId = "1";
        order.bid = shop.getBid();
        order.shopId = shop.getShopID();
        order.orderNo = orderNo;
        order.createTime = String.valueOf(System.currentTimeMillis());
        order.payment = 1100;
        order.customerMoney = 1100;
        SaleItems item = new SaleItems();
        item.productName = "Cola";
        item.amount = 1000;
        item.casePrice = 1100;
        order.products = Collections.singletonList(item);
        final boolean[] saved = new boolean[1];
        OrderCache.saveOrder(order).subscribe(o -> saved[0] = true);
        waitFor(() -> saved[0]);
    }

    @Test
    public void offlineOrderIsUploadedAfterAServerErrorThenRemovedOnceTheServerConfirmsItsSign() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        shadowOf(Looper.getMainLooper()).idle(); // delivers the module-init broadcast
        logInAndSelectShop(app);
        DaoSession session = app.getSession();
        final RemoteManager manager = RemoteManager.getInstance();

        saveOfflineOrder("D0001");

        server.setDown(true);
        manager.syncClasses(PayInfo.class);
        waitFor(() -> !manager.isRunning(PayInfo.class));
        assertEquals(1, session.getPayInfoDao().count());
        assertNull(session.getPayInfoDao().loadAll().get(0).getUploaded());
        // not uploaded: the bill tab lists it while there is no network
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BillListFragment()).commitNow();
        RecyclerView list = host.findViewById(com.youzan.cashier.bill.R.id.list_view);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("¥11.00", ((TextView) list.getChildAt(0).findViewById(com.youzan.cashier.bill.R.id.bill_list_item_price)).getText().toString());
        assertTrue(server.syncedOrdersOf("13800000000").isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        server.setDown(false);
        manager.syncClasses(PayInfo.class);
        // uploaded, then 2 s later the sync results are fetched and the confirmed order leaves the device
        waitFor(() -> session.getPayInfoDao().count() == 0 && session.getSaleOrderDao().count() == 0);
        assertTrue(server.syncedOrdersOf("13800000000").containsKey("D0001"));
        // the shop keeps it as a paid order: the bill tab lists it from the server
        AppCompatActivity online = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        online.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BillListFragment()).commitNow();
        RecyclerView bills = online.findViewById(com.youzan.cashier.bill.R.id.list_view);
        waitFor(() -> bills.getChildCount() == 1);
        assertEquals("¥11.00", ((TextView) bills.getChildAt(0).findViewById(com.youzan.cashier.bill.R.id.bill_list_item_price)).getText().toString());
    }

    @Test
    public void uploadedOfflineSalesCarryTheirItemsAndAreRefundedWholeAndByItem() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        logInAndSelectShop(BaseApplication.getInstance());
        saveOfflineOrder("D0002");
        saveOfflineOrder("D0003");
        RemoteManager.getInstance().syncClasses(PayInfo.class);
        DaoSession session = BaseApplication.getInstance().getSession();
        waitFor(() -> session.getPayInfoDao().count() == 0 && session.getSaleOrderDao().count() == 0);

        OrderRefundActivity whole = refundScreen((String) server.syncedOrdersOf("13800000000").get("D0002").get("orderNo"));
        whole.findViewById(com.youzan.cashier.bill.R.id.order_refund_submit).performClick();
        waitFor(whole::isFinishing);
        assertTrue(whole.isFinishing());
        OrderRefundActivity byItem = refundScreen((String) server.syncedOrdersOf("13800000000").get("D0003").get("orderNo"));
        ((ViewGroup) byItem.findViewById(com.youzan.cashier.bill.R.id.order_refund_items)).getChildAt(0)
                .findViewById(com.youzan.cashier.bill.R.id.refund_item_plus).performClick();
        byItem.findViewById(com.youzan.cashier.bill.R.id.order_refund_submit_items).performClick();
        waitFor(byItem::isFinishing);
        assertTrue(byItem.isFinishing());
    }
}
