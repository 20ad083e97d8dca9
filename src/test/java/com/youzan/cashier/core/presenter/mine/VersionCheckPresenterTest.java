package com.youzan.cashier.core.presenter.mine;

import android.content.Context;

import com.youzan.cashier.base.AppConfig;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.http.entity.VersionResult;
import com.youzan.cashier.core.presenter.mine.interfaces.IVersionCheckContract;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckPresenterTest {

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
    public void checkVersionAsksForThisDeviceTypeAndShowsTheLatestVersion() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":0,\"data\":{\"versionName\":\"3.2.0\",\"versionCode\":320,\"downloadUrl\":\"/app.apk\"}}"));
        final VersionResult[] shown = new VersionResult[1];
        VersionCheckPresenter presenter = new VersionCheckPresenter();
        presenter.attachView(new IVersionCheckContract.IVersionCheckView() {
            @Override
            public void showVersionResult(VersionResult result) {
                shown[0] = result;
            }

            @Override
            public Context getContext() {
                return RuntimeEnvironment.getApplication();
            }
        });

        presenter.checkVersion();
        long end = System.currentTimeMillis() + 5000;
        while (shown[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals(320, shown[0].versionCode);
        String path = URLDecoder.decode(server.takeRequest().getPath(), "UTF-8");
        assertTrue(path, path.startsWith("/gw/free/youzan.mobile.version/1.0.0/getLatestVersion?json="));
        // a cashier without a card module sends the app's own device type
        assertTrue(path, path.contains("\"deviceType\":\"10\""));
    }
}
