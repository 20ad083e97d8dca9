package com.youzan.cashier.core.util;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.core.BTConnection;
import com.youzan.cashier.support.oem.sprt.Sprt80Printer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Collections;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrinterUtilTest {

    private static final String ADDRESS = "00:11:22:33:44:66";

    @Before
    public void setUp() {
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance().removeDevice(ADDRESS);
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    private static boolean endsWithCut(byte[] bytes) {
        int n = bytes.length;
        return n >= 4 && bytes[n - 4] == 0x1D && bytes[n - 3] == 0x56 && bytes[n - 2] == 0x41 && bytes[n - 1] == 0x00;
    }

    @Test
    public void printsSaleReceiptOnConnectedBluetoothPrinter() throws Exception {
        ShopInfo shop = new ShopInfo();
        shop.setShopName("Main Street");
        BaseSharedPreferences.getInstance().put("shop_info", shop);

        BTConnection connection = new BTConnection(ADDRESS);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
        connection.connect().subscribe();
        for (int i = 0; i < 100 && !connection.isConnected(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Field field = BTConnection.class.getDeclaredField("socket");
        field.setAccessible(true);
        final InputStream peer = ((ShadowBluetoothSocket) Shadow.extract((BluetoothSocket) field.get(connection))).getOutputStreamSink();
        // the printer on the other end of the socket
        final ByteArrayOutputStream received = new ByteArrayOutputStream();
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[256];
                try {
                    for (int n; (n = peer.read(buffer)) != -1; ) {
                        synchronized (received) {
                            received.write(buffer, 0, n);
                        }
                    }
                } catch (Exception closed) {
                    // socket closed at tear-down
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
        DeviceManager.getInstance().addDevice(new Sprt80Printer(connection));

        SaleItems tea = new SaleItems();
        tea.productName = "Green Tea";
        tea.casePrice = 1250;
        tea.amount = 2000;
        tea.skuNo = "YZ_CASHIER_42";
        Order order = new Order();
        order.orderNo = "E2018001";
        order.cashierName = "Alice";
        order.products = Collections.singletonList(tea);
        order.productNum = 2;
        order.balanceDue = 2500;
        order.payment = 2500;
        order.roundedTo = 2500;
        order.customerMoney = 3000;
        order.change = 500;
        order.bankAccountName = "现金";

        final boolean[] printed = new boolean[1];
        PrinterUtil.printReceipt(RuntimeEnvironment.getApplication(), order, true, new PrinterUtil.onPrintListener() {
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
        }, false);
        for (int i = 0; i < 200 && !printed[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(printed[0]);

        // the receipt ends with the ESC paper cut
        byte[] written = new byte[0];
        for (int i = 0; i < 100 && !endsWithCut(written); i++) {
            Thread.sleep(20);
            synchronized (received) {
                written = received.toByteArray();
            }
        }
        String receipt = new String(written, "GB2312");
        assertTrue(receipt, receipt.contains("销售单号:E2018001"));
        assertTrue(receipt, receipt.contains("收 银 员：Alice"));
        assertTrue(receipt, receipt.contains("Green Tea"));
        assertTrue(receipt, !receipt.contains("YZ_CASHIER_42"));
        assertTrue(receipt, receipt.contains("x2"));
        assertTrue(receipt, receipt.contains("￥25.00"));
        assertTrue(receipt, receipt.contains("找    零：￥5.00"));
        assertTrue(receipt, receipt.contains("支付方式：现金"));
    }
}
