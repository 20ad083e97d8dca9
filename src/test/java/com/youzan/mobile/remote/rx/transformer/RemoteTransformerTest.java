package com.youzan.mobile.remote.rx.transformer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.youzan.mobile.remote.ServiceFactory;
import com.youzan.mobile.remote.response.BaseResponse;
import com.youzan.mobile.remote.response.ErrorResponseException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import retrofit2.Response;
import retrofit2.http.GET;
import rx.Observable;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RemoteTransformerTest {

    interface ShopService {
        @GET("kdt.shop.basic/1.0.0/get")
        Observable<Response<BaseResponse>> get();
    }

    private final MockWebServer server = new MockWebServer();
    private Context context;

    @Before
    public void setUp() throws Exception {
        server.start();
        String url = server.url("/").toString();
        System.setProperty("cashier.server", url.substring(0, url.length() - 1));
        context = RuntimeEnvironment.getApplication();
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
    public void tearDown() throws Exception {
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        System.clearProperty("cashier.server");
        server.shutdown();
    }

    private Observable<BaseResponse> call() {
        return ServiceFactory.createRetrofit("https://carmen.mall.example/gw/entry/")
                .create(ShopService.class).get().compose(new RemoteTransformer<>(context));
    }

    @Test
    public void passesASuccessfulCarmenResponseOn() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"ok\"}"));

        assertEquals("ok", call().toBlocking().single().msg);
        assertEquals("/gw/entry/kdt.shop.basic/1.0.0/get", server.takeRequest().getPath());
    }

    @Test
    public void loginRequiredErrorIsThrownAndBroadcast() {
        final List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("com.dornevik.account.action.LOGIN"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"error_response\":{\"code\":10004,\"msg\":\"请登录\"}}"));

        try {
            call().toBlocking().single();
            throw new AssertionError("expected ErrorResponseException");
        } catch (ErrorResponseException e) {
            assertEquals(10004, e.errorCode);
            assertEquals("请登录", e.getMessage());
        }
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.dornevik.account.action.LOGIN", received.get(0));
    }
}
