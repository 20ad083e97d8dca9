package com.youzan.cashier.core.presenter.prepay;

import android.content.Context;

import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ValueCardRechargePresenterTest {

    private final ValueCardRechargePresenter presenter = new ValueCardRechargePresenter();
    private boolean succeeded;
    private boolean failed;

    @Before
    public void setUp() throws Exception {
        SignedInServer.signIn().addRechargeOrder("R100", 5000);
        presenter.attachView(new ValueCardRechargePresenter.IValueCardRechargeView() {
            @Override
            public void onRechargeFailed() {
                failed = true;
            }

            @Override
            public void onRechargeSucceeded() {
                succeeded = true;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
    }

    @After
    public void tearDown() {
        presenter.detachView();
        RemoteOrder.getInstance().clearPending();
    }

    @Test
    public void rechargeWithThePayCodeThenTheReceiptShowsTheRecharge() throws Exception {
        presenter.recharge(102, "134567890123456789", "R100", "S100");
        SignedInServer.waitFor(() -> succeeded);

        final RechargeDetail[] shown = new RechargeDetail[1];
        RechargeDetailPresenter detailPresenter = new RechargeDetailPresenter();
        detailPresenter.attachView(new RechargeDetailPresenter.IRechargeDetailView() {
            @Override
            public void showRechargeDetail(RechargeDetail recharge) {
                shown[0] = recharge;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });
        detailPresenter.loadRechargeDetail("S100");
        SignedInServer.waitFor(() -> shown[0] != null);
        assertEquals("R100", shown[0].rechargeOrderNo);
        assertEquals(5000, shown[0].money);
    }

    @Test
    public void unknownRechargeOrderFails() throws Exception {
        presenter.recharge(102, "134567890123456789", "R999", "S999");
        SignedInServer.waitFor(() -> failed);
        assertFalse(succeeded);
    }
}
