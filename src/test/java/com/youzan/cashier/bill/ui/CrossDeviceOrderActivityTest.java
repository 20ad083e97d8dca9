package com.youzan.cashier.bill.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.core.http.entity.CrossDeviceOrder;
import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.logic.CrossDeviceOrderProcessor;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.order.placeorder.ui.SettlementActivity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.router.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrossDeviceOrderActivityTest {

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

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    /** An order another device pushed, as the push handler hands it to the processor. */
    private static void push(String orderNo, long roundedTo) {
        CrossDeviceOrder order = new CrossDeviceOrder();
        order.orderNo = orderNo;
        order.roundedTo = roundedTo;
        order.operatorName = "Ann";
        PushEntity entity = new PushEntity();
        entity.params = new Gson().toJson(order);
        assertTrue(CrossDeviceOrderProcessor.getInstance().addOrderFromPush(entity));
    }

    @Test
    public void aPaidPushedOrderLeavesTheListAndAnUnpaidOneGoesToSettlement() throws Exception {
        String paid = SignedInServer.createOrder("Tea", 1200, 1000).orderNo;
        final boolean[] done = new boolean[1];
        new PayTask().reportThirdPay2(paid, 1200, "134567890123456789", 102).subscribe(r -> done[0] = true);
        waitFor(() -> done[0]);
        String unpaid = SignedInServer.createOrder("Coffee", 800, 1000).orderNo;
        push(paid, 1200);
        push(unpaid, 800);

        Intent intent = Navigator.createIntent(RuntimeEnvironment.getApplication(), "//kaidan/cross_device_order");
        CrossDeviceOrderActivity activity = Robolectric.buildActivity(CrossDeviceOrderActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.orderListView);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.multiOrderLayout).getVisibility());
        assertEquals(2, list.getChildCount());

        list.getChildAt(0).findViewById(R.id.tvOrderCheck).performClick();
        View single = activity.findViewById(R.id.singleOrderLayout);
        waitFor(() -> single.getVisibility() == View.VISIBLE);
        assertEquals("订单已完成", ShadowToast.getTextOfLatestToast());
        assertEquals("¥8.00", ((TextView) single.findViewById(R.id.tvOrderAmount)).getText().toString());

        single.findViewById(R.id.tvOrderCheck).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1030, next.getIntExtra("FROM_ACTIVITY", 0));
    }
}
