package com.youzan.mobile.zannet;

import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetServiceFactoryTest {

    interface ItemService {
        @GET("item/get")
        Observable<NetResponse<String>> get(@Query("id") String id);

        @GET("item/cached")
        Observable<NetCacheResponse<NetResponse<String>>> cached(@Query("id") String id);
    }

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        String url = server.url("/").toString();
        System.setProperty("cashier.server", url.substring(0, url.length() - 1));
        NetServiceFactory.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("cashier.server");
        server.shutdown();
    }

    private ItemService service() {
        return NetServiceFactory.getInstance()
                .buildRetrofit("https://api.shop.example/gw/", null)
                .create(ItemService.class);
    }

    @Test
    public void callsTheServiceOnTheLoopbackServerKeepingThePath() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"apple\"}"));

        NetResponse<String> response = service().get("7").toBlocking().single();

        assertEquals("apple", response.data);
        assertEquals("/gw/item/get?id=7", server.takeRequest().getPath());
    }

    @Test
    public void cachedCallFallsBackToTheStoredAnswerWhenTheNetworkFails() {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":\"fresh\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));

        NetCacheResponse<NetResponse<String>> first = service().cached("1").toBlocking().single();
        List<NetCacheResponse<NetResponse<String>>> second = service().cached("1").toList().toBlocking().single();

        assertFalse(first.success);
        assertEquals(1, second.size());
        assertTrue(second.get(0).success);
        assertEquals("fresh", second.get(0).data.data);
    }
}
