package com.youzan.cashier.scan.common.router;

import android.app.Application;
import android.content.Intent;

import com.youzan.cashier.bill.ui.BillDetailOrderActivity;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.presenter.SignedInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A scanned pay detail number (//bill/detail?id=) opens the bill of the order it paid. */
@RunWith(RobolectricTestRunner.class)
public class ScannedBillTest {

    @Test
    public void aPaidOrdersDetailNumberOpensItsBillAndAnUnpaidOneDoesNot() throws Exception {
        SignedInServer.signIn();
        Application app = RuntimeEnvironment.getApplication();
        List<Boolean> results = new ArrayList<>();
        RouterDispatcher dispatcher = new RouterDispatcher(app, results::add);
        Order paid = SignedInServer.createOrder("Cola", 1200, 1000);
        await(new PayTask().payWithChange(paid.orderNo, 1200, 0));
        Order unpaid = SignedInServer.createOrder("Tea", 800, 1000);

        dispatcher.route("//bill/detail?id=" + paid.flowNo);
        waitFor(() -> !results.isEmpty());
        assertEquals(Boolean.TRUE, results.get(0));
        Intent bill = shadowOf(app).getNextStartedActivity();
        assertEquals(BillDetailOrderActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals(paid.orderNo, ((Order) bill.getParcelableExtra("ARGS_ORDER")).orderNo);

        dispatcher.route("//bill/detail?id=" + unpaid.flowNo);
        waitFor(() -> results.size() == 2);
        assertEquals(Boolean.FALSE, results.get(1));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
