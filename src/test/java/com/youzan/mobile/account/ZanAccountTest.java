package com.youzan.mobile.account;

import com.youzan.mobile.account.api.AccountAPI;
import com.youzan.mobile.account.api.CaptchaAPI;
import com.youzan.mobile.account.model.SignInModel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ZanAccountTest {

    // one server for the class: the Carmen and SSO factories keep the host of their first use
    private static final MockWebServer server = new MockWebServer();

    @BeforeClass
    public static void startServer() throws Exception {
        server.start();
        String url = server.url("/").toString();
        System.setProperty("cashier.server", url.substring(0, url.length() - 1));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty("cashier.server");
        server.shutdown();
    }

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
        ZanAccount.instance = null;
        ZanAccount.setInstance(new ZanAccount.Builder(RuntimeEnvironment.getApplication())
                .setAppId("app").setAppSecret("secret").setClientId("client").setClientSecret("cs")
                .setBaseUrl("device-1").setTokenValidTime(1).build());
    }

    private static TreeMap<String, String> form(RecordedRequest request) throws Exception {
        TreeMap<String, String> map = new TreeMap<>();
        for (String pair : request.getBody().readUtf8().split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        return map;
    }

    @Test
    public void signsInAndRefreshesTheToken() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":0,\"data\":{\"access_token\":\"a1\",\"refresh_token\":\"r1\",\"session_id\":\"s1\"}}"));
        server.enqueue(new MockResponse().setBody(
                "{\"code\":0,\"data\":{\"access_token\":\"a2\",\"refresh_token\":\"r2\",\"session_id\":\"s1\"}}"));
        AccountAPI api = ZanAccount.getInstance().getApi(AccountAPI.class);

        SignInModel model = api.signIn("13800000000", "pw", null).toBlocking().single();
        Thread.sleep(5);
        api.refreshToken().await();

        assertEquals("a1", model.accessToken);
        RecordedRequest login = server.takeRequest();
        assertEquals("/sso/yzApp/login", login.getPath());
        assertEquals("device-1", form(login).get("device_id"));
        assertEquals("r1", form(server.takeRequest()).get("refresh_token"));
        assertEquals("a2", ZanAccount.getInstance().getAccountStore().getAccessToken());
    }

    @Test
    public void fetchesACaptchaWithASignedRequest() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"response\":{\"stamp_millisecond\":1700000000000}}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"response\":{\"is_success\":true}}"));

        assertTrue(ZanAccount.getInstance().getApi(CaptchaAPI.class)
                .fetchCaptcha("13800000000", CaptchaAPI.BIZ_REGISTER).toBlocking().single());

        server.takeRequest();
        RecordedRequest send = server.takeRequest();
        assertEquals("/gw/entry/kdt.auth.sms/1.0.0/send", send.getPath());
        TreeMap<String, String> params = form(send);
        String sign = params.remove("sign");
        StringBuilder signed = new StringBuilder("secret");
        for (String key : params.keySet()) {
            signed.append(key).append(params.get(key));
        }
        assertEquals(MD5.digest2(signed + "secret"), sign);
        assertEquals("app", params.get("app_id"));
        assertEquals(CryptoUtil.buildSign("13800000000", CaptchaAPI.BIZ_REGISTER, 1700000000000L), params.get("sms_token"));
    }
}
