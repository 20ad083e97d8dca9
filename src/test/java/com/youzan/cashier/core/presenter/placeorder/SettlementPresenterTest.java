package com.youzan.cashier.core.presenter.placeorder;

import android.content.Context;
import android.net.ConnectivityManager;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.presenter.placeorder.interfaces.ISettlementContract;
import com.youzan.cashier.core.provider.table.ServiceSubscription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettlementPresenterTest {

    private final FakeView view = new FakeView();
    private final SettlementPresenter presenter = new SettlementPresenter();

    @Before
    public void setUp() throws Exception {
        SignedInServer.signIn().addStock("Cola", 1);
        presenter.attachView(view);
    }

    @After
    public void tearDown() throws Exception {
        presenter.detachView();
    }

    @Test
    public void pricesWithoutCodeBecomeOneItemEachAndTheServerNumbersTheOrder() throws Exception {
        Order order = new Order();
        presenter.submitOrderWithPrices(order, Arrays.asList("12.50", "3"));
        SignedInServer.waitFor(() -> view.settled != null);

        assertEquals("无码商品2", order.products.get(1).productName);
        assertEquals(1250, order.products.get(0).casePrice);
        assertEquals(2, order.productNum);
        assertEquals(1550, view.settled.balanceDue);
        assertNotNull(view.settled.orderNo);
        assertEquals(view.settled.orderNo, order.orderNo);
    }

    @Test
    public void lackingStockShowsTheProductNames() throws Exception {
        Order order = new Order();
        order.products = new ArrayList<>();
        SaleItems cola = new SaleItems();
        cola.productName = "Cola";
        cola.casePrice = 300;
        cola.amount = 2000;
        order.products.add(cola);
        presenter.submitOrder(order);
        SignedInServer.waitFor(() -> view.error != null);

        assertEquals("Cola", view.error);
        assertNull(view.settled);
    }

    @Test
    public void offlineSettlesLocallyUnlessTheOrderHasALimitedDiscount() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Order limited = new Order();
        limited.discountInfos = new ArrayList<>();
        OrderDiscount discount = new OrderDiscount();
        discount.type = 31;
        limited.discountInfos.add(discount);
        presenter.submitOrder(limited);
        assertTrue(view.discountUnavailable);

        Order plain = new Order();
        presenter.submitOrder(plain);
        SignedInServer.waitFor(() -> view.settled != null);
        assertEquals(30, view.settled.type);
        assertNull(view.settled.orderNo);
    }

    private static class FakeView implements ISettlementContract.ISettlementView {
        Order settled;
        String error;
        boolean discountUnavailable;

        @Override
        public void showOrderSettled(Order order) {
            settled = order;
        }

        @Override
        public void showServiceSubscription(ServiceSubscription serviceSubscription) {
        }

        @Override
        public void showErrorMessage(String errorMessage) {
            error = errorMessage;
        }

        @Override
        public void showDiscountUnavailable() {
            discountUnavailable = true;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }
}
