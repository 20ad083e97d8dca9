package com.youzan.cashier.core.presenter.order;

import android.content.Context;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.presenter.order.interfaces.IOrderDetailContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailPresenterTest {

    private Order shown;
    private boolean loadingHidden;

    @Test
    public void loadShowsTheOrderAndCancelClosesItOnTheServer() throws Exception {
        SignedInServer.signIn();
        Order created = SignedInServer.createOrder("Tea", 800, 1500);

        OrderDetailPresenter presenter = new OrderDetailPresenter();
        presenter.attachView(new FakeView());
        presenter.loadOrderDetail(created.orderNo);
        SignedInServer.waitFor(() -> shown != null);
        assertEquals(created.orderNo, shown.orderNo);
        assertEquals(1200, shown.balanceDue);
        assertEquals(10, shown.status);

        presenter.cancelOrder(created.orderNo);
        SignedInServer.waitFor(() -> loadingHidden);
        presenter.setPrinted(created.orderNo, false);
        SignedInServer.waitFor(() -> shown.isStatusOrderCancel());
        presenter.detachView();
    }

    private class FakeView implements IOrderDetailContract.IOrderDetailView {
        @Override
        public void showOrderDetail(Order order) {
            shown = order;
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
            loadingHidden = true;
        }

        @Override
        public void showMessage(String msg) {
        }

        @Override
        public void showStatus(String msg, int orderSatus) {
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }
}
