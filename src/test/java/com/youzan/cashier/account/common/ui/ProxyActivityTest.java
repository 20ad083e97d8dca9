package com.youzan.cashier.account.common.ui;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.youzan.cashier.account.ui.LoginActivity;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

    @Test
    public void authFailBroadcastAsksToLogInAgainThenOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        NormandyAccount.getInstance().getAccountStore().setLogin(true);

        app.sendBroadcast(new Intent("com.youzan.mobile.zannet.AUTH_FAIL").setPackage(app.getPackageName())
                .putExtra("ARGS_LOGOUT_MESSAGE", "账号已在其他设备登录"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), next.getComponent().getClassName());

        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, next).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("账号已在其他设备登录", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(NormandyAccount.getInstance().getAccountStore().isLogin());
        assertTrue(proxy.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
