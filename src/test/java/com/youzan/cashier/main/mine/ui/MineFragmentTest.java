package com.youzan.cashier.main.mine.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.handover.ui.HandOverActivity;
import com.youzan.cashier.main.setting.ui.SettingActivity;
import com.youzan.cashier.main.ui.MainActivity;
import com.youzan.cashier.server.CashierServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.youzan.cashier.core.presenter.SignedInServer.logInAndSelectShop;
import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street", "Harbour Road");

    @Rule
    public final ExternalResource running = running(server);

    @Before
    public void setUp() throws Exception {
        BaseSharedPreferences.getInstance().logout();
    }

    /** Logs in, binds shop 2 as the shop screen does, opens //home/main and taps the Mine tab (the last one). */
    public static MainActivity openMineTab() throws Exception {
        logInAndSelectShop(RuntimeEnvironment.getApplication(), 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void theMineTabShowsTheSessionsShopAndTheHandOverButtonWhenOnDuty() throws Exception {
        server.enableHandOver("13800000000");
        MainActivity main = openMineTab();
        assertEquals("Harbour Road", ((TextView) main.findViewById(R.id.mine_shop_name)).getText().toString());
        assertEquals("Harbour Road", ((ListItemTextView) main.findViewById(R.id.mine_select_shop)).getHint());
        View handOver = main.findViewById(R.id.bt_handover);
        waitFor(() -> handOver.getVisibility() == View.VISIBLE);

        handOver.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HandOverActivity.class.getName(), next.getComponent().getClassName());
        HandOverActivity detail = Robolectric.buildActivity(HandOverActivity.class, next).setup().get();
        ListItemTextView staff = detail.findViewById(R.id.hand_over_staff);
        waitFor(() -> "13800000000(13800000000)".equals(staff.getHint()));
        assertEquals("0", ((ListItemTextView) detail.findViewById(R.id.hand_over_orders)).getHint());
        assertTrue(detail.findViewById(R.id.hand_over_confirm).isEnabled());
    }

    @Test
    public void theSettingsRowOpensTheSettingsScreen() throws Exception {
        MainActivity main = openMineTab();
        main.findViewById(R.id.settings).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void anUnknownHandOverShowsTheErrorLayout() throws Exception {
        openMineTab();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HandOverActivity.class).putExtra("workId", "99");
        HandOverActivity detail = Robolectric.buildActivity(HandOverActivity.class, intent).setup().get();
        View error = detail.findViewById(com.youzan.cashier.core.R.id.activity_abs_back_load_error_layout);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(!detail.findViewById(R.id.hand_over_confirm).isEnabled());
    }
}
