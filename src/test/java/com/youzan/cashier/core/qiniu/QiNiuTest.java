package com.youzan.cashier.core.qiniu;

import com.youzan.cashier.base.AppConfig;
import com.youzan.cashier.base.AppHolder;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QiNiuTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        System.setProperty("cashier.server", "http://127.0.0.1:" + server.getPort());
        try {
            AppHolder.getInstance();
        } catch (IllegalStateException e) {
            AppHolder.init(RuntimeEnvironment.getApplication(), new AppConfig.Builder().build());
        }
        if (NormandyAccount.getInstance() == null) {
            NormandyAccount.setInstance(new NormandyAccount.Builder(RuntimeEnvironment.getApplication())
                    .setDeviceId("robolectric").build());
        }
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("cashier.server");
        server.shutdown();
    }

    @Test
    public void remoteImageIsKeptAfterThePublicTokenIsFetched() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"uploadToken\":\"tk\"}}"));

        TestSubscriber<String> subscriber = new TestSubscriber<>();
        new QiNiu("https://img.example.com/shop/logo.png").upload().subscribe(subscriber);
        long end = System.currentTimeMillis() + 5000;
        while (subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty()
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        subscriber.assertNoErrors();
        assertEquals("https://img.example.com/shop/logo.png", subscriber.getOnNextEvents().get(0));
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath(), request.getPath().contains("sz.oa.api.CommonUtilApi/1.0.0/getUploadImgToken"));
        assertEquals(1, server.getRequestCount());
    }
}
