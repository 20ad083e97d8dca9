package com.youzan.cashier.main.mine.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.ui.MainActivity;
import com.youzan.cashier.server.CashierServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CashierListActivityTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street", "Harbour Road")
            .addStaff("13800000000", "Li Si", "13900000001", 3).subscribe("13800000000", 3);

    @Rule
    public final ExternalResource running = running(server);

    @Before
    public void setUp() throws Exception {
        BaseSharedPreferences.getInstance().logout();
    }

    @Test
    public void theCashierRowListsTheShopsStaffWithTheirRoles() throws Exception {
        MainActivity main = MineFragmentTest.openMineTab();
        main.findViewById(R.id.cashier_manage).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CashierListActivity.class.getName(), next.getComponent().getClassName());

        CashierListActivity list = Robolectric.buildActivity(CashierListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.cashier_list);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("13800000000(13800000000) 店长", ((TextView) rows.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("Li Si(13900000001) 收银员", ((TextView) rows.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("今日收入 ¥0 本月收入 ¥0", ((TextView) rows.getChildAt(1).findViewById(android.R.id.text2)).getText().toString());
    }

    /** The subscription is fetched and cached per shop and service: opened again, the screen reads it back. */
    @Test
    public void theSubscribeRowShowsTheAdvancedServiceEachTime() throws Exception {
        MainActivity main = MineFragmentTest.openMineTab();
        for (int i = 0; i < 2; i++) {
            main.findViewById(R.id.subscribe_serve).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(SubscribeServeActivity.class.getName(), next.getComponent().getClassName());
            SubscribeServeActivity serve = Robolectric.buildActivity(SubscribeServeActivity.class, next).setup().get();
            ListItemTextView status = serve.findViewById(R.id.subscribe_serve_status);
            waitFor(() -> "已订购".equals(status.getHint()));
        }
    }
}
