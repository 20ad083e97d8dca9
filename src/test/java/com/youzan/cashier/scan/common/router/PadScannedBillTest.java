package com.youzan.cashier.scan.common.router;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.ui.BillSearchActivity;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.titan.TitanRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** On a pad (large screen) a scanned pay detail number opens the bill search (//bill/list) on that bill. */
@Config(qualifiers = "large")
@RunWith(RobolectricTestRunner.class)
public class PadScannedBillTest {

    @Test
    public void aScannedBillIsSearchedByItsOrderNumber() throws Exception {
        SignedInServer.signIn();
        Application app = RuntimeEnvironment.getApplication();
        Order paid = SignedInServer.createOrder("Cola", 1200, 1000);
        await(new PayTask().payWithChange(paid.orderNo, 1200, 0));
        Order other = SignedInServer.createOrder("Tea", 800, 1000);
        await(new PayTask().payWithChange(other.orderNo, 800, 0));

        new RouterDispatcher(app, null).route("//bill/detail?id=" + paid.flowNo);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BillSearchActivity.class.getName(), intent.getComponent().getClassName());
        BillSearchActivity search = Robolectric.buildActivity(BillSearchActivity.class, intent).setup().get();
        assertEquals(paid.orderNo, ((EditText) search.findViewById(R.id.bill_search_input)).getText().toString());
        TitanRecyclerView list = search.findViewById(R.id.list_view);
        waitFor(() -> list.getChildCount() == 1 && search.findViewById(R.id.loading_view).getVisibility() != View.VISIBLE);
        assertEquals("¥12.00", ((TextView) list.getChildAt(0).findViewById(R.id.bill_list_item_price)).getText().toString());
    }
}
