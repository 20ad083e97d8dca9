package com.youzan.cashier.core.presenter.activities;

import android.content.Context;

import com.youzan.cashier.base.AppConfig;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.http.entity.ActivitiesListItem;
import com.youzan.cashier.core.presenter.activities.interfaces.IActivitiesContract;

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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesPresenterTest {

    private final MockWebServer server = new MockWebServer();
    private final FakeView view = new FakeView();
    private final ActivitiesPresenter presenter = new ActivitiesPresenter();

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
        presenter.attachView(view);
    }

    @After
    public void tearDown() throws Exception {
        presenter.detachView();
        System.clearProperty("cashier.server");
        server.shutdown();
    }

    @Test
    public void refreshShowsTheFirstPageOfActivities() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"page\":1,\"size\":10,\"total\":1,"
                + "\"list\":[{\"activityId\":7,\"title\":\"Spring sale\"}]}}"));

        presenter.refresh();
        waitForView();

        assertEquals("Spring sale", view.activities.get(0).title);
        assertTrue(view.refresh);
        assertFalse(view.hasMore);
        assertFalse(view.loadError);
    }

    @Test
    public void gatewayErrorCodeShowsTheLoadError() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":20001,\"msg\":\"busy\"}"));

        presenter.refresh();
        waitForView();

        assertTrue(view.loadError);
        assertNull(view.activities);
    }

    @Test
    public void aFailedNextPageIsAskedAgain() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"data\":{\"page\":1,\"size\":10,\"total\":11,"
                + "\"list\":[{\"activityId\":7,\"title\":\"Spring sale\"}]}}"));
        presenter.refresh();
        waitForView();
        view.done = false;
        server.enqueue(new MockResponse().setBody("{\"code\":20001,\"msg\":\"busy\"}"));
        presenter.loadNextPage();
        waitForView();

        server.enqueue(new MockResponse().setBody("{\"code\":20001,\"msg\":\"busy\"}"));
        presenter.loadNextPage();
        server.takeRequest();
        server.takeRequest();
        String retry = URLDecoder.decode(server.takeRequest().getBody().readUtf8(), "UTF-8");
        assertTrue(retry, retry.contains("\"page\":2"));
    }

    private void waitForView() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!view.done && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static class FakeView implements IActivitiesContract.IActivitiesView {
        List<ActivitiesListItem> activities;
        boolean refresh;
        boolean hasMore = true;
        boolean loadError;
        boolean done;

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void showLoadError() {
            loadError = true;
        }

        @Override
        public void showActivities(List<ActivitiesListItem> activitiesList, boolean isRefresh) {
            activities = activitiesList;
            refresh = isRefresh;
        }

        @Override
        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        @Override
        public void showLoading(boolean show) {
            done = !show;
        }
    }
}
