package com.youzan.cashier.shop.ui.manager;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.bizperm.BizSession;
import com.youzan.cashier.account.ui.LoginActivity;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.SelectShop;
import com.youzan.cashier.core.http.entity.SelectShopSession;
import com.youzan.cashier.core.logic.ShopSelectProcessor;
import com.youzan.cashier.main.ui.MainActivity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.shop.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectShopActivityTest {

    private final CashierServer server = new CashierServer()
            .addAccount("13800000000", "secret", "Main Street", "Harbour Road")
            .addAccount("13900000000", "secret");

    @Rule
    public final ExternalResource running = running(server);

    @Before
    public void setUp() throws Exception {
        BaseSharedPreferences.getInstance().logout();
    }

    private static SelectShopActivity loginAs(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(com.youzan.cashier.account.R.id.login_et_mobile)).setText(mobile);
        ((EditText) login.findViewById(com.youzan.cashier.account.R.id.login_et_password)).setText("secret");
        login.findViewById(com.youzan.cashier.account.R.id.login_btn_login).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SelectShopActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SelectShopActivity.class, next).setup().get();
    }

    @Test
    public void loginShowsTheShopsAndPickingOneOpensTheMainScreen() throws Exception {
        SelectShopActivity select = loginAs("13800000000");
        RecyclerView list = select.findViewById(R.id.shop_select_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View harbour = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Harbour Road", ((TextView) harbour.findViewById(R.id.shop_item_name)).getText().toString());

        harbour.performClick();
        waitFor(select::isFinishing);
        ShopInfo shop = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        assertEquals(2, shop.getShopID());
        assertEquals("Harbour Road", shop.getShopName());
        assertEquals(BizSession.Role.MANAGER, BizSession.get(AppHolder.getInstance().getContext()).getRole());

        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(com.youzan.cashier.main.R.id.cash_grid);
        assertTrue(grid.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aCashierChoosesAShopWithNoError() throws Exception {
        server.setRole("13800000000", 3);
        SelectShopActivity select = loginAs("13800000000");
        RecyclerView list = select.findViewById(R.id.shop_select_list);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(select::isFinishing);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(View.GONE, select.findViewById(R.id.shop_select_create).getVisibility());
    }

    @Test
    public void anAccountWithoutShopsSeesTheEmptyMessage() throws Exception {
        SelectShopActivity select = loginAs("13900000000");
        TextView empty = select.findViewById(R.id.shop_select_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(select.getString(R.string.shop_select_empty), empty.getText().toString());
        assertEquals(0, ((RecyclerView) select.findViewById(R.id.shop_select_list)).getAdapter().getItemCount());
    }

    @Test
    public void aManagerWithoutShopsCreatesOneAndChoosesFromTheNewList() throws Exception {
        SelectShopActivity select = loginAs("13900000000");
        View create = select.findViewById(R.id.shop_select_create);
        waitFor(() -> create.getVisibility() == View.VISIBLE);
        create.performClick();
        Intent next = shadowOf(select).getNextStartedActivity();
        assertEquals(CreateCashierShopActivity.class.getName(), next.getComponent().getClassName());

        CreateCashierShopActivity form = Robolectric.buildActivity(CreateCashierShopActivity.class, next).setup().get();
        ((EditText) form.findViewById(R.id.create_shop_name)).setText("New Corner");
        form.findViewById(R.id.create_shop_submit).performClick();
        waitFor(form::isFinishing);
        next = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectShopActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(SelectShopActivity.class, next).setup().get().findViewById(R.id.shop_select_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aSessionWithoutAShopIsSavedAsUnbound() throws Exception {
        SelectShop shop = new SelectShop();
        shop.session = new SelectShopSession();
        shop.session.aid = "1";
        shop.session.bid = "10001";
        shop.session.staffId = "10001";
        shop.session.role = "1";
        new ShopSelectProcessor().saveSelectedShop(RuntimeEnvironment.getApplication(), shop);
        assertFalse(BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo()).isBindShop());
    }
}
