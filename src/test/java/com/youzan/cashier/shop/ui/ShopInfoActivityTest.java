package com.youzan.cashier.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.youzan.cashier.account.common.presenter.LoginPresenter;
import com.youzan.cashier.account.common.presenter.interfaces.ILoginContract;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.SelectShop;
import com.youzan.cashier.core.logic.ShopSelectProcessor;
import com.youzan.cashier.main.ui.MainActivity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.service.CashierShopTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street", "Harbour Road");

    @Before
    public void setUp() throws Exception {
        server.start();
        BaseSharedPreferences.getInstance().logout();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Logs in, binds shop 2, opens the Mine tab and taps the shop row, which opens //shop/info. */
    private ShopInfoActivity openShopInfo() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final String[] adminId = new String[1];
        LoginPresenter login = new LoginPresenter();
        login.attachView(new ILoginContract.ILoginView() {
            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public void onAdminIdReceived(String id) {
                adminId[0] = id;
            }
        });
        login.login("13800000000", "secret");
        waitFor(() -> adminId[0] != null);
        final SelectShop[] shop = new SelectShop[1];
        new CashierShopTask().tempBindShop(1, Integer.parseInt(adminId[0]), 2).subscribe(s -> shop[0] = s);
        waitFor(() -> shop[0] != null);
        new ShopSelectProcessor().saveSelectedShop(context, shop[0]);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = main.findViewById(com.youzan.cashier.main.R.id.main_tabs);
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(com.youzan.cashier.main.R.id.shop_manage).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ShopInfoActivity.class, next).setup().get();
    }

    @Test
    public void theShopRowOfTheMineTabShowsTheShopsDetailsAndItsWeChatPublicAccount() throws Exception {
        server.addShopCertificate("13800000000", 3, 2).bindWeChatPublic("13800000000", "gh_harbour", "Harbour Road Cafe");
        ShopInfoActivity info = openShopInfo();
        ListItemTextView name = info.findViewById(R.id.shop_info_name);
        waitFor(() -> "Harbour Road".equals(name.getHint()));
        assertEquals("13800000000", ((ListItemTextView) info.findViewById(R.id.shop_info_account)).getHint());
        assertEquals("审核中", ((ListItemTextView) info.findViewById(R.id.shop_info_verify)).getHint());
        ListItemTextView weChat = info.findViewById(R.id.shop_info_we_chat_public);
        waitFor(() -> "Harbour Road Cafe".equals(weChat.getHint()));
    }

    @Test
    public void aShopWithoutAWeChatPublicAccountOrVerificationSaysSo() throws Exception {
        ShopInfoActivity info = openShopInfo();
        ListItemTextView weChat = info.findViewById(R.id.shop_info_we_chat_public);
        waitFor(() -> "未绑定".equals(weChat.getHint()));
        assertEquals("未认证", ((ListItemTextView) info.findViewById(R.id.shop_info_verify)).getHint());
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }
}
