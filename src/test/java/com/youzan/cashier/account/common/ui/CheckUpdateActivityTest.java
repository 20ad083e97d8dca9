package com.youzan.cashier.account.common.ui;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.account.R;
import com.youzan.cashier.account.ui.LoginActivity;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.shop.ui.manager.SelectShopActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckUpdateActivityTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street");

    @Rule
    public final ExternalResource running = running(server);

    @Test
    public void aForcedVersionRefusesTheShopListAndPromptsItsDownload() throws Exception {
        BaseSharedPreferences.getInstance().logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret");
        login.findViewById(R.id.login_btn_login).performClick();
        waitFor(login::isFinishing);
        server.publishVersion(1, "1.0", "first", false).publishVersion(5, "5.2", "faster sales", true);

        Robolectric.buildActivity(SelectShopActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        Application app = RuntimeEnvironment.getApplication();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckUpdateActivity.class.getName(), next.getComponent().getClassName());

        CheckUpdateActivity update = Robolectric.buildActivity(CheckUpdateActivity.class, next).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(update.getString(R.string.account_update_title, "5.2"),
                ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getData().toString().endsWith("/download/cashier-5.2.apk"));
    }
}
