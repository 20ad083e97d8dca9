package com.youzan.cashier.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.youzan.cashier.core.base.Actions;
import com.youzan.cashier.core.component.TradeLimitAmountDialog;
import com.youzan.cashier.core.http.entity.PushEntity;
import com.youzan.cashier.message.ui.MessageActivity;
import com.youzan.zanpush.PushSDKManager;
import com.youzan.zanpush.PushTokenEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private Application app;

    @Before
    public void setUp() {
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        app = RuntimeEnvironment.getApplication();
        // the module-init broadcast sent by the app start, then the push SDK's registration
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void appStartOpensThePushConnectionAndPublishesItsToken() {
        assertTrue(PushSDKManager.getMessageProcessor() instanceof PushReceiver);
        PushTokenEvent[] event = new PushTokenEvent[1];
        PushSDKManager.observeToken().subscribe(e -> event[0] = e);
        assertEquals("getui_" + PushManager.getInstance().getClientid(app), event[0].token);
    }

    @Test
    public void xiaomiDeviceRegistersWithMiPush() {
        ShadowBuild.setManufacturer("Xiaomi");
        app.sendBroadcast(new Intent(Actions.getModuleInitAction(app)).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();

        PushTokenEvent[] event = new PushTokenEvent[1];
        PushSDKManager.observeToken().subscribe(e -> event[0] = e);
        assertEquals("xiaomi_" + MiPushClient.getRegId(app), event[0].token);
    }

    @Test
    public void limitAmountMessageShowsTheHeadsUpAndOpensTheLimitDialog() {
        deliver("{\"uri\":80,\"title\":\"Limit reached\",\"content\":\"Single payment limit is 500\"}");

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TradeLimitAmountDialog.class.getName(), started.getComponent().getClassName());
        PushEntity entity = started.getParcelableExtra("pushentity");
        assertEquals("Single payment limit is 500", entity.content);
        assertEquals("Limit reached", lastNotification().extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void unknownTypeFallsBackToTheMessageCenterHeadsUp() {
        deliver("{\"uri\":999,\"title\":\"New notice\",\"content\":\"Hello\",\"params\":{\"id\":1}}");

        Notification notification = lastNotification();
        assertEquals("Hello", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
    }

    private void deliver(String json) {
        assertTrue(PushManager.getInstance().deliverPayload(app, json.getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification lastNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(manager).getAllNotifications();
        return all.get(all.size() - 1);
    }
}
