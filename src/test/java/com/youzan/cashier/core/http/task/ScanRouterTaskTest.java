package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.AppConfig;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.http.entity.ScanCandidateResult;

import com.youzan.normandy.account.NormandyAccount;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScanRouterTaskTest {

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
    public void queryScanCandidatesAsksTheGatewayAndReturnsItsData() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":[{\"title\":\"Goods\",\"url\":\"//goods/detail\"}]}"));

        TestSubscriber<List<ScanCandidateResult>> subscriber = new TestSubscriber<>();
        new ScanRouterTask().queryScanCandidates("6901234567890").subscribe(subscriber);
        long end = System.currentTimeMillis() + 5000;
        while (subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty()
                && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        subscriber.assertNoErrors();
        assertEquals("//goods/detail", subscriber.getOnNextEvents().get(0).get(0).url);
        RecordedRequest request = server.takeRequest();
        String path = URLDecoder.decode(request.getPath(), "UTF-8");
        assertTrue(path, path.startsWith("/gw/oauthentry/sz.oa.api.ScanApi/1.0.0/getOperateItem?json="));
        assertTrue(path, path.contains("6901234567890"));
    }
}
