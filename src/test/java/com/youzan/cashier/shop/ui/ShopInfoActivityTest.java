package com.youzan.cashier.shop.ui;

import android.content.Intent;
import android.widget.TextView;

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
import static org.junit.Assert.assertTrue;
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

    @Test
    public void theVerifyRowOpensVerificationAndTheWeChatRowUnbindsThenOpensWeChatsAuthorization() throws Exception {
        server.bindWeChatPublic("13800000000", "gh_harbour", "Harbour Road Cafe");
        ShopInfoActivity info = openShopInfo();
        info.findViewById(R.id.shop_info_verify).performClick();
        assertEquals(IndividualActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        info.findViewById(R.id.shop_info_we_chat_public).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(BindWeChatPublicActivity.class.getName(), next.getComponent().getClassName());
        BindWeChatPublicActivity bind = Robolectric.buildActivity(BindWeChatPublicActivity.class, next).setup().get();
        TextView name = bind.findViewById(R.id.we_chat_bind_name);
        TextView action = bind.findViewById(R.id.we_chat_bind_action);
        waitFor(() -> "Harbour Road Cafe".equals(name.getText().toString()));
        action.performClick();
        waitFor(() -> "未绑定".equals(name.getText().toString()));
        assertEquals(bind.getString(R.string.shop_we_chat_bind), action.getText().toString());

        action.performClick();
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent authorize = shadowOf(bind).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, authorize.getAction());
        assertTrue(authorize.getData().getPath().endsWith("/wechat/authorize"));
    }
}
