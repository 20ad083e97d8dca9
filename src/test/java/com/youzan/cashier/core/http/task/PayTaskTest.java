package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderPayResult;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.pay.PosPayManager;
import com.youzan.cashier.server.CashierServer;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import rx.Observable;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTaskTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street");

    @Before
    public void setUp() throws Exception {
        server.start();
        await(NormandyAccount.getInstance().getNormandyAccountAPI().signIn("13800000000", "secret"));
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void cardPaymentWaitsForTheTerminalAndAFailedReportFailsTheOrder() throws Exception {
        String orderNo = createOrder(1500);
        PayTask payTask = new PayTask();

        PayResult pay = await(payTask.payByDefaultChannel(orderNo, 1500));
        assertTrue(pay.result);
        assertEquals(15, await(payTask.queryOrderPayResult(orderNo)).status);

        assertFalse(await(payTask.reportPayResult(pay.payInfo.flowNo, "T0001", "622202******1234",
                PosPayManager.getPayChannelType(), 0)).result);
        OrderPayResult result = await(payTask.queryOrderPayResult(orderNo));
        assertTrue(result.isStatusFail());
    }

    public static String createOrder(long price) throws Exception {
        SaleItems item = new SaleItems();
        item.productName = "Tea";
        item.casePrice = price;
        item.amount = 1000;
        Order order = new Order();
        order.products = Collections.singletonList(item);
        return await(new OrderTask().createOrder(order)).orderNo;
    }

    public static <T> T await(Observable<T> observable) throws Exception {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        for (int i = 0; i < 500 && subscriber.getOnNextEvents().isEmpty() && subscriber.getOnErrorEvents().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        subscriber.assertNoErrors();
        return subscriber.getOnNextEvents().get(0);
    }
}
