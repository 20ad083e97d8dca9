package com.youzan.cashier.support.oem.sunmi;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.youzan.cashier.support.core.AidlConnection;
import com.youzan.cashier.support.core.Format;
import com.youzan.cashier.support.core.IPrinter;
import com.youzan.cashier.support.model.ColumnItem;
import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.cashier.support.model.QrCodeItem;
import com.youzan.cashier.support.model.RowItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;
import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SunMiAidlPrinterTest {
    private final List<String> calls = new ArrayList<>();

    private final IWoyouService.Stub service = new IWoyouService.Stub() {
        public void lineWrap(int n, ICallback callback) {
            calls.add("lineWrap " + n);
        }

        public void sendRAWData(byte[] data, ICallback callback) {
            calls.add("raw " + Arrays.toString(data));
        }

        public void setAlignment(int alignment, ICallback callback) {
            calls.add("align " + alignment);
        }

        public void printTextWithFont(String text, String typeface, float fontsize, ICallback callback) {
            calls.add("text " + text.trim() + " " + fontsize);
        }

        public void printBitmap(Bitmap bitmap, ICallback callback) {
            calls.add("bitmap");
        }

        public void printQRCode(String data, int modulesize, int errorlevel, ICallback callback) {
            calls.add("qr " + data + " " + modulesize + " " + errorlevel);
        }

        public void cutPaper(ICallback callback) {
            calls.add("cut");
        }

        public void openDrawer(ICallback callback) {
            calls.add("drawer");
        }
    };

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
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    @Test
    public void printsThroughTheBoundPrinterService() throws Exception {
        ComponentName component = new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(component, service);
        SunMiAidlPrinter printer = new SunMiAidlPrinter(new AidlConnection(RuntimeEnvironment.getApplication(),
                new Intent().setComponent(component)), IPrinter.PagerType.PAGER_WIDTH_58);

        TestSubscriber<Object> connected = new TestSubscriber<>();
        printer.connect().subscribe(connected);
        for (int i = 0; i < 500 && connected.getCompletions() == 0 && connected.getOnErrorEvents().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        connected.assertCompleted();
        assertTrue(printer.isConnected());

        PrintInfoList page = new PrintInfoList();
        page.format = new Format().setAlign(2).setLineSpacing(1);
        page.items.add(new RowItem().addColumn(new ColumnItem("总计", null)));
        page.items.add(new QrCodeItem("https://youzan.com"));
        printer.print(Collections.singletonList(page)).toBlocking().first();

        assertEquals(Arrays.asList("align 1", "raw [27, 69, 0]", "text 总计 48.0",
                "align 1", "qr https://youzan.com 6 2", "cut"), calls);

        // the cash drawer opens through the same service
        assertEquals(Integer.valueOf(0), printer.openCashBox().toBlocking().first());
        assertEquals("drawer", calls.get(calls.size() - 1));
    }
}
