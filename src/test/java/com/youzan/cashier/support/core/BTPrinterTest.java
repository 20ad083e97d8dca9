package com.youzan.cashier.support.core;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.RowItem;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;
import com.youzan.cashier.support.utils.ByteUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BTPrinterTest {

    @Before
    public void setUp() {
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    /** Connects a BT connection to a bonded device and returns the bytes the peer will read from it. */
    static InputStream connectPeer(BTConnection connection, String address) throws Exception {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        connection.connect().toBlocking().first();
        Field field = BTConnection.class.getDeclaredField("socket");
        field.setAccessible(true);
        ShadowBluetoothSocket socket = Shadow.extract((BluetoothSocket) field.get(connection));
        return socket.getOutputStreamSink();
    }

    @Test
    public void printsCenteredHeaderThroughDeviceManager() throws Exception {
        BTConnection connection = new BTConnection("00:11:22:33:44:55");
        Sprt80Printer printer = new Sprt80Printer(connection);
        InputStream peer = connectPeer(connection, "00:11:22:33:44:55");
        DeviceManager manager = DeviceManager.getInstance();
        manager.addDevice(printer);
        assertNull(manager.addDevice(printer));

        PrintInfoList header = new PrintInfoList();
        header.format = new Format().setAlign(3).setLineSpacing(1);
        header.items.add(new RowItem().addColumn(new ColumnItem("POS签购单", null)));
        List<DeviceInfo> printers = manager.getConnectedDevices(DeviceInfo.TYPE_PRINTER);

        assertEquals(Collections.singletonList(0),
                DeviceManager.print(Collections.singletonList(header), false, true, printers).toBlocking().first());

        byte[] expected = ByteUtil.concatArrays(new byte[]{0x1B, 0x61, 0x01, 0x1B, 0x21, 0x00, 0x1D, 0x21, 0x22},
                "POS签购单\n".getBytes("GB2312"), new byte[]{0x1D, 0x56, 0x41, 0x00});
        byte[] written = new byte[peer.available()];
        peer.read(written);
        assertArrayEquals(expected, written);
        manager.removeDevice(printer.getAddress());
    }
}
