package com.youzan.cashier.core.presenter.payment;

import android.content.Context;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.core.rxbus.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayPresenterTest {

    private final FakeView view = new FakeView();
    private final PayPresenter presenter = new PayPresenter();

    @Before
    public void setUp() throws Exception {
        SignedInServer.signIn();
        presenter.attachView(view);
    }

    @After
    public void tearDown() {
        presenter.detachView();
        RemoteOrder.getInstance().clearPending();
    }

    @Test
    public void qrCodeForTheOrderThenTheCustomersPayCodeSettlesIt() throws Exception {
        Order order = SignedInServer.createOrder("Noodles", 1550, 1000);
        presenter.requestQrCode(order.orderNo, 1550, 102);
        SignedInServer.waitFor(() -> view.qrCode != null);
        assertTrue(view.qrCode.qrUrl, view.qrCode.qrUrl.contains("orderNo=" + order.orderNo + "&money=1550"));

        // the waiting QR payment is cancelled before the pay code is sent
        presenter.requestPayment(order.orderNo, 102, "134567890123456789", 1550, null);
        SignedInServer.waitFor(() -> view.payTimeout != 0);
        assertEquals(60, view.payTimeout);
    }

    @Test
    public void payTypeDecidesTheViewAndAFailedScanPayHidesTheLoading() throws Exception {
        Order order = SignedInServer.createOrder("Rice", 500, 2000);
        // a table-card payment reports what the customer paid by the table card's QR code: refused before that
        SignedInServer.signIn().addTableCard(SignedInServer.MOBILE, "T100", "Table 1");
        presenter.requestPayment(order.orderNo, 105, "", 1000, null);
        presenter.requestQrCode(order.orderNo, 1000, 105);
        SignedInServer.waitFor(() -> view.qrCode != null);
        assertFalse(view.loading);
        SignedInServer.customerPays(view.qrCode.qrUrl);
        presenter.requestPayment(order.orderNo, 105, "", 1000, null);
        SignedInServer.waitFor(() -> view.loading);
        assertEquals(0, view.payTimeout);

        Order paid = SignedInServer.createOrder("Soup", 300, 1000);
        presenter.requestPayment(paid.orderNo, 103, "286543210987654321", 300, null);
        SignedInServer.waitFor(() -> view.payTimeout == 60);
        presenter.requestPayment(paid.orderNo, 103, "286543210987654321", 300, null);
        SignedInServer.waitFor(() -> view.loadingHidden);
    }

    @Test
    public void payStatusOfAnUnpaidOrderIsQueriedAndTheOrderStaysOpen() throws Exception {
        Order order = SignedInServer.createOrder("Tea", 800, 1000);
        final List<Integer> states = new ArrayList<>();
        Subscription subscription = RxBus.getInstance().observeIntent().subscribe(intent -> {
            if (RemoteOrder.ACTION_ORDER_STATE_CHANGED.equals(intent.getAction())) {
                states.add(intent.getIntExtra(RemoteOrder.EXTRA_ORDER_STATE, 0));
            }
        });
        presenter.queryPayStatus(order.orderNo);
        SignedInServer.waitFor(() -> !states.isEmpty());
        subscription.unsubscribe();
        assertEquals(Collections.singletonList(10), states);
        assertFalse(view.error);
    }

    private static class FakeView implements IPayContract.IPayView {
        QrCode qrCode;
        int payTimeout;
        boolean loading;
        boolean loadingHidden;
        boolean error;

        @Override
        public void showLoading() {
            loading = true;
        }

        @Override
        public void hideLoading() {
            loadingHidden = true;
        }

        @Override
        public void showError() {
            error = true;
        }

        @Override
        public void showPayStatus(int timeout) {
            payTimeout = timeout;
        }

        @Override
        public void showQrCode(QrCode qrCode) {
            this.qrCode = qrCode;
        }

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }
    }
}
