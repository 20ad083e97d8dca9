package com.youzan.cashier.shop.ui;

import android.content.Intent;

import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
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

import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static com.youzan.cashier.main.mine.ui.MineFragmentTest.openMineTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest {

    private final CashierServer server = new CashierServer().addAccount("13800000000", "secret", "Main Street", "Harbour Road");

    @Rule
    public final ExternalResource running = running(server);

    @Before
    public void setUp() throws Exception {
        BaseSharedPreferences.getInstance().logout();
    }

    /** Logs in, binds shop 2, opens the Mine tab and taps the shop row, which opens //shop/info. */
    private ShopInfoActivity openShopInfo() throws Exception {
        MainActivity main = openMineTab();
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
}
