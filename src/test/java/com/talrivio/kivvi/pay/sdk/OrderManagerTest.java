package com.talrivio.kivvi.pay.sdk;

import android.os.ServiceManager;

import com.talrivio.kivvi.pay.IKivviPayInterface;
import com.talrivio.kivvi.pay.KivviPayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class OrderManagerTest {

    @Test
    public void paidOrderIsFoundByItsReferenceNumber() throws Exception {
        KivviPayService host = new KivviPayService();
        ShadowServiceManager.addBinderService("KivviPayService", IKivviPayInterface.class, host);
        ShadowContentResolver.registerProviderInternal(OrderBean.CONTENT_URI.getAuthority(), host.orders);

        IKivviPayInterface pay = IKivviPayInterface.Stub.asInterface(ServiceManager.getService("KivviPayService"));
        assertEquals(0, pay.startPay(2, "E20170001", "23.50"));
        String reference = pay.queryResult(2, "E20170001");

        OrderManager orders = new OrderManager(RuntimeEnvironment.getApplication());
        OrderBean order = orders.findOrder(reference);
        assertEquals("SALE", order.tradeType);
        assertEquals("23.50", order.amount);
        assertEquals(2, order.tradeChannel);
        assertNull(orders.findOrder("000000000000"));
    }
}
