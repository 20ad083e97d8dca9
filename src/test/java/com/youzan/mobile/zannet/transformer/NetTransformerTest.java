package com.youzan.mobile.zannet.transformer;

import com.google.gson.Gson;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.response.NetResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.observers.TestSubscriber;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NetTransformerTest {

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

    private TestSubscriber<String> run(String json) {
        NetResponse<String> response = new Gson().fromJson(json, NetResponseOfString.class);
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        Observable.just(response).compose(new NetTransformer<String>()).subscribe(subscriber);
        subscriber.awaitTerminalEvent();
        return subscriber;
    }

    static class NetResponseOfString extends NetResponse<String> {
    }

    @Test
    public void emitsTheDataOfASuccessfulResponse() {
        run("{\"code\":0,\"msg\":\"ok\",\"data\":\"order-1\"}").assertValue("order-1");
        run("{\"response\":{\"code\":10000},\"data\":\"order-2\"}").assertValue("order-2");
    }

    @Test
    public void mapsAnErrorCodeToNetExceptionWithItsData() {
        TestSubscriber<String> subscriber =
                run("{\"code\":30017,\"msg\":\"库存不足\",\"data\":\"E001\",\"extData\":{\"extra\":\"a\"}}");

        NetException e = (NetException) subscriber.getOnErrorEvents().get(0);
        assertEquals(30017, e.code);
        assertEquals("库存不足", e.getMessage());
        assertEquals("\"E001\"", e.data);
        assertEquals("{\"extra\":\"a\"}", e.extData);
    }

    @Test
    public void gatewayResponseCodeOtherThan10000IsAnError() {
        TestSubscriber<String> subscriber = run("{\"code\":0,\"response\":{\"code\":10028,\"msg\":\"expired\"}}");

        NetException e = (NetException) subscriber.getOnErrorEvents().get(0);
        assertEquals(10028, e.code);
        assertEquals("expired", e.getMessage());
    }
}
