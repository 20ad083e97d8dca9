package com.youzan.cashier.main.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.cashier.core.presenter.SignedInServer;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.main.R;
import com.youzan.cashier.server.CashierServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesActivityTest {

    private final CashierServer server = new CashierServer().addAccount(SignedInServer.MOBILE, "secret", "Main Street")
            .addActivity("Spring sale", "https://example.com/spring").addActivity("Member day", "https://example.com/member");

    @Rule
    public final ExternalResource running = SignedInServer.running(server);

    @Test
    public void listsTheActivitiesNewestFirstAndOpensOnesPage() throws Exception {
        signIn(SignedInServer.MOBILE);

        ActivitiesActivity activity = Robolectric.buildActivity(ActivitiesActivity.class).setup().get();
        final RecyclerView list = activity.findViewById(R.id.activities_list);
        waitFor(() -> list.getChildCount() == 2);

        assertEquals("Member day", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Spring sale", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZanWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.com/spring", opened.getStringExtra("WEB_VIEW_URL"));
    }
}
