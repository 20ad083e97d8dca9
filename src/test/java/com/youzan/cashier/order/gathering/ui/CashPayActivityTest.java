package com.youzan.cashier.order.gathering.ui;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.provider.table.Account;
import com.youzan.cashier.core.provider.table.AccountDao;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.SaleOrder;
import com.youzan.cashier.order.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CashPayActivityTest {

    @Test
    public void aCashierPaysCashOfflineOnTheShopsCashAccountOnceTheNetworkSyncedTheAccounts() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        ShopInfo shop = signInAsCashierOnceTheAccountsSynced(app);
        DaoSession session = app.getSession();
        Account cash = session.getAccountDao().queryBuilder().where(AccountDao.Properties.Type.eq(201)).unique();

        Order order = colaOrder(shop);
        CashPayActivity pay = Robolectric.buildActivity(CashPayActivity.class,
                new Intent(app, CashPayActivity.class).putExtra("order_info", order)).setup().get();
        pay.findViewById(R.id.view_gathering_submit).performClick();
        waitFor(pay::isFinishing);
        assertEquals(cash.getAccountId(), session.getSaleOrderDao().loadAll().get(0).getBankAccountID());
    }

    @Test
    public void aCashOrderTheLocalCacheCannotSaveIsReportedAsAFailedPayment() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        ShopInfo shop = signInAsCashierOnceTheAccountsSynced(app);
        DaoSession session = app.getSession();

        // the local cache already holds an order with this number, so saving the paid order fails
        SaleOrder saved = new SaleOrder();
        saved.setOrderNo("XS170101120000000");
        session.getSaleOrderDao().insert(saved);

        Order order = colaOrder(shop);
        order.orderNo = "XS170101120000000";
        CashPayActivity pay = Robolectric.buildActivity(CashPayActivity.class,
                new Intent(app, CashPayActivity.class).putExtra("order_info", order)).setup().get();
        pay.findViewById(R.id.view_gathering_submit).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
    }

    /** a cashier (role 3) logs in and picks the shop; the network coming back syncs the shop's cash account */
    private static ShopInfo signInAsCashierOnceTheAccountsSynced(BaseApplication app) throws Exception {
        shadowOf(Looper.getMainLooper()).idle(); // delivers the module-init broadcast
        SignedInServer.signIn().setRole(SignedInServer.MOBILE, 3);
        SignedInServer.logInAndSelectShop(app, 1);
        ShopInfo shop = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        assertEquals(3, shop.getRole());
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> app.getSession().getAccountDao().queryBuilder().where(AccountDao.Properties.Type.eq(201)).count() == 1);
        return shop;
    }

    private static Order colaOrder(ShopInfo shop) {
        Order order = new Order();
        order.type = 30;
        order.bid = shop.getBid();
        order.shopId = shop.getShopID();
        order.payment = 1100;
        order.setRoundedTo(1100);
        SaleItems item = new SaleItems();
        item.productName = "Cola";
        item.amount = 1000;
        item.casePrice = 1100;
        order.products = Collections.singletonList(item);
        return order;
    }
}
