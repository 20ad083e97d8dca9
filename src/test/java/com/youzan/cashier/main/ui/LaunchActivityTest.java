package com.youzan.cashier.main.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.youzan.cashier.account.ui.LoginActivity;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.main.R;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.shop.ui.manager.SelectShopActivity;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street");

    @Before
    public void setUp() throws Exception {
        server.start();
        BaseSharedPreferences.getInstance().logout();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static Intent launch() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void loggedOutShowsLoginAndAfterLoginTheMainScreenWithTheHomeGrid() throws Exception {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(com.youzan.cashier.account.R.id.login_et_mobile)).setText("13800000000");
        ((EditText) login.findViewById(com.youzan.cashier.account.R.id.login_et_password)).setText("secret");
        login.findViewById(com.youzan.cashier.account.R.id.login_btn_login).performClick();
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(NormandyAccount.getInstance().getAccountStore().isLogin());

        // the shop choice that login opens: picking the shop saves the staff role the home grid is checked against
        next = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectShopActivity.class.getName(), next.getComponent().getClassName());
        SelectShopActivity select = Robolectric.buildActivity(SelectShopActivity.class, next).setup().get();
        RecyclerView shops = select.findViewById(com.youzan.cashier.shop.R.id.shop_select_list);
        waitFor(() -> shops.getAdapter().getItemCount() == 1);
        shops.layout(0, 0, 480, 800);
        shops.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(select::isFinishing);

        next = launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.cash_grid);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        // the push token of the module-init push start is kept and bound once someone is signed in
        assertTrue(BaseSharedPreferences.getInstance().getValue("device_token", String.class).startsWith("getui_"));
    }
}
