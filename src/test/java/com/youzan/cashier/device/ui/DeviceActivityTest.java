package com.youzan.cashier.device.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.cashier.R;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;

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

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device management lists the connected printer and prints the shop's receipt template on it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {

    private static final String ADDRESS = "00:11:22:33:44:66";

    private InputStream peer;

    @Before
    public void setUp() throws Exception {
        signIn();

        // a bonded BT printer, connected with the main scheduler run in place
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BTConnection connection = new BTConnection(ADDRESS);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        connection.connect().toBlocking().first();
        Field socket = BTConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        peer = ((ShadowBluetoothSocket) Shadow.extract((BluetoothSocket) socket.get(connection))).getOutputStreamSink();
        DeviceManager.getInstance().addDevice(new Sprt80Printer(connection));
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    @After
    public void tearDown() throws Exception {
        DeviceManager.getInstance().removeDevice(ADDRESS);
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    @Test
    public void listsTheConnectedPrinterAndPrintsTheReceiptTemplate() throws Exception {
        DeviceActivity activity = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.device_list);
        TextView title = activity.findViewById(R.id.device_receipt_title);
        waitFor(() -> list.getChildCount() == 1 && "Main Street".equals(title.getText().toString()));
        assertEquals("SPRT 80mm", ((TextView) list.getChildAt(0).findViewById(R.id.device_name)).getText().toString());
        assertEquals(ADDRESS, ((TextView) list.getChildAt(0).findViewById(R.id.device_address)).getText().toString());

        activity.findViewById(R.id.device_print_test).performClick();
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        waitFor(() -> {
            while (peer.available() > 0) {
                written.write(peer.read());
            }
            return written.toString("GB2312").contains("13800000000\n");
        });
        assertTrue(written.toString("GB2312").contains("Main Street\n"));
    }
}
