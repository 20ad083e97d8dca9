package com.youzan.mobile.zannet.interceptor;

import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.exception.ApiException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReleaseInterceptorTest {

    private final MockWebServer server = new MockWebServer();
    private OkHttpClient client;

    @Before
    public void setUp() throws Exception {
        server.start();
        NetServiceFactory.getInstance().init(RuntimeEnvironment.getApplication());
        client = new OkHttpClient.Builder().addInterceptor(new ReleaseInterceptor()).build();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private String call() throws Exception {
        Response response = client.newCall(new Request.Builder().url(server.url("/gw/pay?token=t")).build()).execute();
        return response.body().string();
    }

    private boolean reported() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MtaSDK")) {
            if (item.throwable instanceof ApiException) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reportsAnErrorEnvelopeAndPassesTheResponseOn() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":30017,\"msg\":\"库存不足\"}"));

        assertEquals("{\"code\":30017,\"msg\":\"库存不足\"}", call());
        assertTrue(reported());
    }

    @Test
    public void successfulEnvelopeIsNotReported() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{}}"));

        call();
        assertTrue(!reported());
    }
}
