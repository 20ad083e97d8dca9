package com.youzan.cashier.main.ui;

import android.app.Application;
import android.content.SharedPreferences;

import com.youzan.cashier.account.common.ui.ProxyActivity;
import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.server.CashierServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    @Test
    public void mainScreenRefreshesAnAgedTokenAndARevokedOneAsksToLogInAgain() throws Exception {
        CashierServer server = SignedInServer.signIn();
        Application app = RuntimeEnvironment.getApplication();
        SignedInServer.logInAndSelectShop(app, 1);
        SharedPreferences tokens = app.getSharedPreferences("tokenInfoPreferences", 0);
        String used = tokens.getString("refresh_token", null);
        tokens.edit().putLong("latest_retrieve_token_in_millis", 0).commit();

        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> tokens.getString("refresh_token", null) != null && !used.equals(tokens.getString("refresh_token", null)));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the main screen opened
        }

        // the server took the used refresh token back: the account must log in again
        tokens.edit().putString("refresh_token", used).putLong("latest_retrieve_token_in_millis", 0).commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ProxyActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
