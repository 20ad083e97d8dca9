package com.youzan.normandy.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.youzan.normandy.account.api.NormandyAccountAPI;
import com.youzan.normandy.account.store.NormandyAccountStore;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class NormandyAccountTest {

    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        System.clearProperty("cashier.server");
        server.shutdown();
    }

    @Test
    public void signInKeepsTheStaffSessionAndSignOutClearsIt() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"accessToken\":\"at-1\",\"adminId\":\"9001\","
                + "\"sKey\":\"sk-1\",\"staffName\":\"小王\",\"expiresIn\":7200}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"result\":true}}"));
        server.start();
        System.setProperty("cashier.server", server.url("/").toString());
        NormandyAccountAPI api = NormandyAccount.getInstance().getNormandyAccountAPI();
        NormandyAccountStore store = NormandyAccount.getInstance().getAccountStore();

        await(api.signIn("13800000000", "secret"));

        RecordedRequest login = server.takeRequest();
        // the password travels in the POST form, never in the URL
        assertEquals("POST", login.getMethod());
        assertEquals("/gw/free/sz.oa.api.LoginApi/1.0.0/commonLogin", login.getPath());
        String json = HttpUrl.parse("http://form/?" + login.getBody().readUtf8()).queryParameter("json");
        assertTrue(json.contains("\"yzAccount\":\"13800000000\""));
        assertTrue(json.contains("\"password\":\"secret\""));
        assertEquals("sk-1", store.getSKey());
        assertEquals("9001", store.getAdminId());
        assertEquals("at-1", store.getAccessToken());
        assertEquals("13800000000", store.getUsername());

        await(api.signOut());

        assertEquals("/gw/oauthentry/sz.oa.api.LoginService/1.0.0/commonLogout", server.takeRequest().getRequestUrl().encodedPath());
        assertNull(store.getSKey());
        assertNull(store.getAccessToken());
    }

    /** The API answers on the main thread: run its looper until the value arrives. */
    private static <T> T await(Observable<T> observable) throws InterruptedException {
        final List<Object> results = new ArrayList<>();
        observable.subscribe(new Action1<T>() {
            @Override
            public void call(T value) {
                results.add(value);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                results.add(error);
            }
        });
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, results.size());
        if (results.get(0) instanceof Throwable) {
            throw new AssertionError((Throwable) results.get(0));
        }
        return (T) results.get(0);
    }
}
