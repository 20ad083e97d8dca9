package com.youzan.mobile.zannet.subscriber;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.youzan.mobile.zannet.NetServiceFactory;
import com.youzan.mobile.zannet.exception.NetException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {

    private Application app;
    private final List<NetException> errors = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NetServiceFactory.getInstance().init(app);
    }

    private BaseSubscriber<Object> recording() {
        return new BaseSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onNetError(NetException e) {
                errors.add(e);
            }
        };
    }

    @Test
    public void authFailureIsBroadcastInsteadOfReported() {
        Observable.error(new NetException("请重新登录", 10028)).subscribe(recording());

        java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent intent = sent.get(sent.size() - 1);
        assertEquals("com.youzan.mobile.zannet.AUTH_FAIL", intent.getAction());
        assertEquals("请重新登录", intent.getStringExtra("ARGS_LOGOUT_MESSAGE"));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void mustUpdateIsALocalBroadcast() {
        final List<String> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("com.youzan.mobile.zannet.MUST_UPDATE"));

        Observable.error(new NetException("请升级", 10120)).subscribe(recording());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("com.youzan.mobile.zannet.MUST_UPDATE", received.get(0));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void otherErrorsBecomeNetExceptions() {
        Observable.error(new UnknownHostException("x")).subscribe(recording());
        Observable.error(new IllegalStateException("boom")).subscribe(recording());

        assertEquals(1001, errors.get(0).code);
        assertEquals(-1, errors.get(1).code);
    }

    @Test
    public void alertSubscriberToastsOrShowsADialogFor141Codes() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat);
        Activity activity = controller.setup().get();

        Observable.error(new NetException("余额不足", 30001)).subscribe(new NetAlertSubscriber<Object>(activity) {
            @Override
            public void onNext(Object o) {
            }
        });
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        Observable.error(new NetException("店铺已打烊", 14101)).subscribe(new NetAlertSubscriber<Object>(activity) {
            @Override
            public void onNext(Object o) {
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
    }

    @Test
    public void progressSubscriberShowsAndDismissesTheProgressDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        Observable.never().subscribe(new NetProgressSubscriber<Object>(activity) {
            @Override
            public void onNext(Object o) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        Observable.empty().subscribe(new NetProgressSubscriber<Object>(activity) {
            @Override
            public void onNext(Object o) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
