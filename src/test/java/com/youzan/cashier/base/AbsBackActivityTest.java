package com.youzan.cashier.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import com.youzan.cashier.core.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AbsBackActivityTest {

    static class RecordingPresenter implements IPresenter<IView> {
        boolean detached;

        @Override
        public void attachView(IView view) {
        }

        @Override
        public void detachView() {
            detached = true;
        }
    }

    public static class BackScreen extends AbsBackActivity {
        final RecordingPresenter presenter = new RecordingPresenter();
        int retries;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public int getContentLayoutId() {
            return 0;
        }

        @Override
        protected IPresenter createPresenter() {
            return presenter;
        }

        @Override
        protected void onErrorRetry() {
            retries++;
        }
    }

    static void initAppHolder() {
        try {
            AppHolder.init(RuntimeEnvironment.getApplication(), new AppConfig.Builder().build());
        } catch (IllegalStateException alreadyDone) {
            // one holder per process
        }
    }

    @Before
    public void setUp() {
        initAppHolder();
    }

    @Test
    public void toolbarLoadingErrorRetryBackAndPresenterRelease() {
        ActivityController<BackScreen> controller = Robolectric.buildActivity(BackScreen.class).setup();
        BackScreen activity = controller.get();
        View loading = activity.findViewById(R.id.activity_abs_back_loading_layout);
        View error = activity.findViewById(R.id.activity_abs_back_load_error_layout);

        assertSame(activity.getToolbar(), activity.findViewById(R.id.activity_abs_back_toolbar));

        activity.showLoadingLayout();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        activity.showErrorLayout();
        assertEquals(View.GONE, loading.getVisibility());
        error.performClick();
        assertEquals(1, activity.retries);

        activity.onNavigationClick();
        assertTrue(activity.isFinishing());

        controller.pause().stop().destroy();
        assertTrue(activity.presenter.detached);
    }
}
