package com.youzan.cashier.support.core;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.schedulers.Schedulers;
import rx.subjects.SerializedSubject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BTWeightDeviceTest {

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

    @Test
    public void readsSignedWeightLinesFromTheScale() throws Exception {
        BTConnection connection = new BTConnection("66:77:88:99:AA:BB");
        BTWeightDevice scale = new BTWeightDevice(connection) {
        };
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(
                Collections.singleton(ShadowBluetoothDevice.newInstance("66:77:88:99:AA:BB")));
        scale.connect().toBlocking().first();
        Field field = BTConnection.class.getDeclaredField("socket");
        field.setAccessible(true);
        ShadowBluetoothSocket socket = Shadow.extract((BluetoothSocket) field.get(connection));

        rx.Observable<List<IWeightDevice.Weight>> weights = scale.observeWeight().take(2).toList()
                .timeout(5, TimeUnit.SECONDS).cache();
        weights.subscribe();
        Field subject = BTConnection.class.getDeclaredField("textSubject");
        subject.setAccessible(true);
        for (int i = 0; i < 500 && !((SerializedSubject<?, ?>) subject.get(connection)).hasObservers(); i++) {
            Thread.sleep(10);
        }
        socket.getInputStreamFeeder().write("ST,GS,-  0.500kg\r\nST,GS,+  1.250kg\r\n".getBytes());
        socket.getInputStreamFeeder().flush();

        List<IWeightDevice.Weight> result = weights.toBlocking().first();
        assertNull(result.get(0));
        assertEquals(new BigDecimal("1.250"), result.get(1).getValue());
        assertEquals(WeightUnit.KG, result.get(1).getUnit());
        scale.disconnect();
    }
}
