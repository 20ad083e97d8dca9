package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.entity.OrderPayResult;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.pay.PosPayManager;
import com.youzan.cashier.core.presenter.SignedInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayTaskTest {

    @Before
    public void setUp() throws Exception {
        signIn();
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
        return SignedInServer.createOrder("Tea", price, 1000).orderNo;
    }
}
