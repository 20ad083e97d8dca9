package com.youzan.cashier.account.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.account.R;
import com.youzan.cashier.account.common.presenter.LoginPresenter;
import com.youzan.cashier.account.common.presenter.interfaces.ILoginContract;
import com.youzan.cashier.base.AppConfig;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.server.CashierServer;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street");

    @Before
    public void setUp() throws Exception {
        server.start();
        if (NormandyAccount.getInstance() == null) {
            AppHolder.init(RuntimeEnvironment.getApplication(), new AppConfig.Builder().build());
            NormandyAccount.setInstance(new NormandyAccount.Builder(RuntimeEnvironment.getApplication())
                    .setDeviceId("robolectric").build());
        }
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void wrongPasswordShowsErrorThenLoginReturnsAdminId() throws Exception {
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.login_et_mobile)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.login_et_password)).setText("wrong");
        activity.findViewById(R.id.login_btn_login).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("账号或密码错误", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(!NormandyAccount.getInstance().getAccountStore().isLogin());

        final String[] adminId = new String[1];
        LoginPresenter presenter = new LoginPresenter();
        presenter.attachView(new ILoginContract.ILoginView() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void onAdminIdReceived(String id) {
                adminId[0] = id;
            }
        });
        presenter.login("13800000000", "secret");
        waitFor(() -> adminId[0] != null);
        assertEquals(NormandyAccount.getInstance().getAccountStore().getAdminId(), adminId[0]);
        assertTrue(NormandyAccount.getInstance().getAccountStore().isLogin());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
