package com.youzan.cashier.main.setting.ui;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.youzan.cashier.account.ui.LoginActivity;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.main.R;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {

    @Test
    public void theLogoutRowSignsOutOnTheServerAndOpensTheLoginScreen() throws Exception {
        SignedInServer.signIn();
        SignedInServer.logInAndSelectShop(RuntimeEnvironment.getApplication(), 1);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();

        settings.findViewById(R.id.setting_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(settings::isFinishing);

        assertFalse(NormandyAccount.getInstance().getAccountStore().isLogin());
        assertEquals(0, BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo()).getShopID());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
