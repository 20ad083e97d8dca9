package com.youzan.cashier.device.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.cashier.R;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.order.payment.ui.PaymentSuccessActivity;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.core.BTPrinter;
import com.youzan.cashier.support.core.BTWeightDevice;
import com.youzan.cashier.support.core.IWeightDevice;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Device management lists the connected printer and prints the shop's receipt template on it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {

    private static final String ADDRESS = "00:11:22:33:44:66";
    private static final String PRINTER = "00:11:22:33:44:77";
    private static final String SCALE = "00:11:22:33:44:88";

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
        DeviceManager.getInstance().removeDevice(PRINTER);
        DeviceManager.getInstance().removeDevice(SCALE);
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

        assertTrue(printTest(activity).contains("Main Street\n"));
    }

    /** Taps the test print and reads what the receipt printer gets, up to the slip's cashier line. */
    private String printTest(DeviceActivity activity) throws Exception {
        activity.findViewById(R.id.device_print_test).performClick();
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        waitFor(() -> {
            while (peer.available() > 0) {
                written.write(peer.read());
            }
            return written.toString("GB2312").contains("13800000000\n");
        });
        return written.toString("GB2312");
    }

    private static ShadowBluetoothSocket socketOf(Object device) throws Exception {
        Field connection = BTPrinter.class.isInstance(device) ? BTPrinter.class.getDeclaredField("connection")
                : BTWeightDevice.class.getDeclaredField("connection");
        connection.setAccessible(true);
        Field socket = BTConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        return Shadow.extract(socket.get(connection.get(device)));
    }

    private static void pick(int item) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anAddedSpTl21IsAskedItsModelAndBecomesALabelPrinter() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(ShadowBluetoothDevice.newInstance(PRINTER)));
        DeviceActivity activity = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        assertEquals("设备管理", activity.getTitle().toString());
        assertTrue(java.util.Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).containsAll(java.util.Arrays.asList(
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.INTERNET,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)));

        activity.findViewById(R.id.device_add).performClick();
        pick(0);
        pick(2);
        waitFor(() -> DeviceManager.getInstance().getDevice(PRINTER) != null);
        // the printer is asked its model (GS I F) and answers 0x01: a label printer
        ShadowBluetoothSocket socket = socketOf(DeviceManager.getInstance().getDevice(PRINTER));
        ByteArrayOutputStream asked = new ByteArrayOutputStream();
        waitFor(() -> {
            while (socket.getOutputStreamSink().available() > 0) {
                asked.write(socket.getOutputStreamSink().read());
            }
            return asked.toString("ISO-8859-1").contains("\u001dIF");
        });
        // Robolectric's devices share one socket, read by the other printer too: the answer is repeated until it arrives
        int[] polls = {0};
        waitFor(() -> {
            if (polls[0]++ % 20 == 0) {
                socket.getInputStreamFeeder().write(0x01);
            }
            return DeviceManager.getInstance().observeSecondaryDevices(DeviceInfo.TYPE_PRINTER).toBlocking().first().size() == 1;
        });

        // the test print goes to the receipt printer only: the label printer prints no label
        TextView title = activity.findViewById(R.id.device_receipt_title);
        waitFor(() -> "Main Street".equals(title.getText().toString()));
        printTest(activity);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        while (socket.getOutputStreamSink().available() > 0) {
            asked.write(socket.getOutputStreamSink().read());
        }
        assertFalse(asked.toString("ISO-8859-1").contains("PRINT"));
    }

    @Test
    public void addsAPrinterAndAScaleAndACashOrderPrintsThereWithTheDrawerOpened() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new java.util.LinkedHashSet<>(java.util.Arrays.asList(
                ShadowBluetoothDevice.newInstance(PRINTER), ShadowBluetoothDevice.newInstance(SCALE))));
        DeviceActivity activity = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.device_list);

        activity.findViewById(R.id.device_add).performClick();
        pick(0);
        pick(1);
        waitFor(() -> list.getChildCount() == 2);
        activity.findViewById(R.id.device_add).performClick();
        pick(1);
        pick(3);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("BT Scale", ((TextView) list.getChildAt(2).findViewById(R.id.device_name)).getText().toString());

        // the scale's lines become weights
        List<IWeightDevice.Weight> weights = new ArrayList<>();
        DeviceManager.getInstance().getWeightObservable().subscribe(weights::add);
        OutputStream scale = socketOf(DeviceManager.getInstance().getDevice(SCALE)).getInputStreamFeeder();
        int[] polls = {0};
        waitFor(() -> {
            // the scale sends its reading again every second, as a scale does while the load stays on it
            if (weights.isEmpty() && polls[0]++ % 20 == 0) {
                scale.write("+ 1.250kg\n".getBytes());
            }
            return !weights.isEmpty();
        });
        assertEquals("1.250", weights.get(0).getValue().toPlainString());

        // a paid cash order prints on the added printer, then the drawer opens. The printer of setUp leaves the list
        // first, its connection kept: the devices share one socket, and two printers writing into its full pipe at
        // once can keep the reader below from it for good
        Field devices = DeviceManager.class.getDeclaredField("devices");
        devices.setAccessible(true);
        ((java.util.Map<?, ?>) devices.get(DeviceManager.getInstance())).remove(ADDRESS);
        Order order = SignedInServer.createOrder("Cola", 1200, 1000);
        order.bankAccountType = 201;
        Robolectric.buildActivity(PaymentSuccessActivity.class, new Intent().putExtra("order", order)).setup();
        InputStream printer = socketOf(DeviceManager.getInstance().getDevice(PRINTER)).getOutputStreamSink();
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        byte[] drawer = {0x10, 0x14, 0x01, 0x00, 0x01};
        waitFor(() -> {
            while (printer.available() > 0) {
                written.write(printer.read());
            }
            return new String(written.toByteArray(), "ISO-8859-1").endsWith(new String(drawer, "ISO-8859-1"));
        });
        assertTrue(written.toString("GB2312").contains("Cola"));
    }
}
