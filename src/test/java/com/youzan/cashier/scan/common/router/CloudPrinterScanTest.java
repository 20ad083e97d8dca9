package com.youzan.cashier.scan.common.router;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.device.ui.DeviceActivity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.router.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import rx.Observable;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned TSF printer code connects the cloud printer (the print centre stand-in) before it is listed. */
@RunWith(RobolectricTestRunner.class)
public class CloudPrinterScanTest {

    private static final String S2 = "kdt2000123";

    private final Application app = RuntimeEnvironment.getApplication();
    private final RouterDispatcher dispatcher = new RouterDispatcher(app, null);
    private CashierServer server;

    @Before
    public void setUp() throws Exception {
        server = SignedInServer.signIn();
        server.printCenter().addPrinter(S2, "k9");
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().removeDevice(S2);
    }

    private static String qr(String deviceNo, String key) {
        return "//device/create?json=" + Uri.encode("{\"deviceNo\":\"" + deviceNo + "\",\"key\":\"" + key + "\"}");
    }

    @Test
    public void aScannedCloudPrinterIsConnectedListedAndPrintsACashOrderWithTheDrawer() throws Exception {
        assertTrue(dispatcher.route(qr(S2, "k9")));
        waitFor(() -> DeviceManager.getInstance().getConnectedDevices(DeviceInfo.TYPE_PRINTER).size() == 1);
        assertEquals(DeviceActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        Order order = SignedInServer.createOrder("Cola", 1200, 1000);
        order.bankAccountType = 201;
        boolean[] printed = new boolean[1];
        PrinterUtil.printReceipt(app, order, true, new PrinterUtil.onPrintListener() {
            @Override
            public void onSuccess() {
                printed[0] = true;
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onCancel() {
            }
        }, order.isCashPay());
        waitFor(() -> printed[0] && server.printCenter().printed(S2).size() == 2);
        assertTrue(server.printCenter().printed(S2).get(0).contains("Cola"));
        assertEquals("<MONEYBOX/>", server.printCenter().printed(S2).get(1));

        // a second scan of the same printer is refused
        dispatcher.route(qr(S2, "k9"));
        assertEquals("该设备已添加", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongKeyIsNotListedAndAJobTheCloudRefusesIsNotPrinted() throws Exception {
        dispatcher.route(qr(S2, "wrong"));
        waitFor(() -> "设备连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(DeviceManager.getInstance().getDevice(S2));
        assertNull(shadowOf(app).getNextStartedActivity());

        dispatcher.route(qr(S2, "k9"));
        waitFor(() -> DeviceManager.getInstance().getDevice(S2) != null);
        server.printCenter().setPaper(S2, false);
        Observable<List<Integer>> print = Navigator.invoke("print", Collections.<PrintInfoList>emptyList(), false, false);
        assertEquals(Collections.singletonList(5), await(print));
        assertTrue(server.printCenter().printed(S2).isEmpty());
    }
}
