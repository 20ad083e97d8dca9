package com.youzan.cashier.main.handover;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.youzan.cashier.R;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.main.handover.ui.HandOverActivity;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.router.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import rx.Observable;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hand-over receipt goes to the connected receipt printers through the three-argument "print" call. */
@RunWith(RobolectricTestRunner.class)
public class HandOverPrintTest {

    private static final String ADDRESS = "00:11:22:33:44:99";

    private InputStream peer;

    @Before
    public void setUp() throws Exception {
        SignedInServer.signIn().enableHandOver(SignedInServer.MOBILE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(
                Collections.singleton(ShadowBluetoothDevice.newInstance(ADDRESS)));
        BTConnection connection = new BTConnection(ADDRESS);
        connection.connect().subscribe();
        waitFor(connection::isConnected);
        Field socket = BTConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        peer = ((ShadowBluetoothSocket) Shadow.extract((BluetoothSocket) socket.get(connection))).getOutputStreamSink();
        DeviceManager.getInstance().addDevice(new Sprt80Printer(connection));
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().removeDevice(ADDRESS);
    }

    private String waitForReceipt() throws Exception {
        return waitForReceipt("13800000000(13800000000)");
    }

    private String waitForReceipt(String until) throws Exception {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        waitFor(() -> {
            while (peer.available() > 0) {
                written.write(peer.read());
            }
            return written.toString("GB2312").contains(until);
        });
        return written.toString("GB2312");
    }

    @Test
    public void theHandOverCallRecordsTheShiftAndPrintsItsReceipt() throws Exception {
        Observable<?> handOver = Navigator.invoke("handOver", RuntimeEnvironment.getApplication(),
                String.valueOf(System.currentTimeMillis()), false);
        await(handOver);
        waitForReceipt();
    }

    @Test
    public void confirmingOnTheHandOverScreenPrintsTheReceipt() throws Exception {
        HandOverActivity activity = Robolectric.buildActivity(HandOverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HandOverActivity.class)).setup().get();
        waitFor(() -> activity.findViewById(R.id.hand_over_confirm).isEnabled());
        activity.findViewById(R.id.hand_over_confirm).performClick();
        waitForReceipt();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theShiftsBreakdownIsItsSalesByPayWayAndTheCashToHandOver() throws Exception {
        // another cashier's 99.00 cash sale is not in this cashier's shift
        SignedInServer.signIn().addAccount("13900000000", "secret", "Side Street");
        SignedInServer.signIn("13900000000");
        await(new PayTask().payWithChange(SignedInServer.createOrder("Wine", 9900, 1000).orderNo, 9900, 0));
        SignedInServer.signIn(SignedInServer.MOBILE);
        await(new PayTask().payWithChange(SignedInServer.createOrder("Tea", 305, 1000).orderNo, 1000, 695));
        await(new PayTask().reportThirdPay2(SignedInServer.createOrder("Cola", 600, 1000).orderNo, 600, "134567890123456789", 102));
        HandOverActivity activity = Robolectric.buildActivity(HandOverActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HandOverActivity.class)).setup().get();
        waitFor(() -> activity.findViewById(R.id.hand_over_confirm).isEnabled());
        assertEquals("\uffe53.05", ((ListItemTextView) activity.findViewById(R.id.hand_over_cash)).getHint());
        activity.findViewById(R.id.hand_over_confirm).performClick();
        String receipt = waitForReceipt("应交现金：\uffe53.05").replace(" ", "");
        // WeChat 6.00, cash handed over 10.00, change 6.95, cash to hand over 3.05
        assertTrue(receipt, receipt.contains("微信收入\uffe56.00") && receipt.contains("现金收入\uffe510.00")
                && receipt.contains("找零\uffe56.95") && receipt.contains("应交现金：\uffe53.05"));
    }
}
