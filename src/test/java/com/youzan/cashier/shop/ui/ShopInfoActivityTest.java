package com.youzan.cashier.shop.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.device.ui.DeviceActivity;
import com.youzan.cashier.main.ui.MainActivity;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.ui.manager.SelectShopMajorActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
        return openShopInfoScreen().get();
    }

    private ActivityController<ShopInfoActivity> openShopInfoScreen() throws Exception {
        MainActivity main = openMineTab();
        main.findViewById(com.youzan.cashier.main.R.id.shop_manage).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopInfoActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ShopInfoActivity.class, next).setup();
    }

    @Test
    public void theShopRowOfTheMineTabShowsTheShopsDetailsAndItsWeChatPublicAccount() throws Exception {
        server.addShopCertificate("13800000000", 2, 3, 2).bindWeChatPublic("13800000000", "gh_harbour", "Harbour Road Cafe");
        ShopInfoActivity info = openShopInfo();
        ListItemTextView name = info.findViewById(R.id.shop_info_name);
        waitFor(() -> "Harbour Road".equals(name.getHint()));
        assertEquals("13800000000", ((ListItemTextView) info.findViewById(R.id.shop_info_account)).getHint());
        assertEquals("审核中", ((ListItemTextView) info.findViewById(R.id.shop_info_verify)).getHint());
        ListItemTextView weChat = info.findViewById(R.id.shop_info_we_chat_public);
        waitFor(() -> "Harbour Road Cafe".equals(weChat.getHint()));

        // the certificate under review: the verify row shows where it stands
        info.findViewById(R.id.shop_info_verify).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(ShopVerifyResultActivity.class.getName(), next.getComponent().getClassName());
        TextView status = Robolectric.buildActivity(ShopVerifyResultActivity.class, next).setup().get()
                .findViewById(R.id.verify_result_status);
        waitFor(() -> "审核中".equals(status.getText().toString()));
    }

    @Test
    public void aShopWithoutAWeChatPublicAccountOrVerificationSaysSo() throws Exception {
        server.addShopCertificate("13800000000", 1, 2, 0); // the account's other shop is verified, not this one
        ShopInfoActivity info = openShopInfo();
        ListItemTextView weChat = info.findViewById(R.id.shop_info_we_chat_public);
        waitFor(() -> "未绑定".equals(weChat.getHint()));
        assertEquals("未认证", ((ListItemTextView) info.findViewById(R.id.shop_info_verify)).getHint());
    }

    @Test
    public void theVerifyRowOpensVerificationAndTheWeChatRowUnbindsThenOpensWeChatsAuthorization() throws Exception {
        server.bindWeChatPublic("13800000000", "gh_harbour", "Harbour Road Cafe");
        ShopInfoActivity info = openShopInfo();
        // no certificate yet: personal or company
        info.findViewById(R.id.shop_info_verify).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        assertEquals(ShopVerifyChooseActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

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

    @Test
    public void aReturnedCompanyCertificateOpensTheCompanyFormWithIt() throws Exception {
        server.addShopCertificate("13800000000", 2, 2, 3);
        ShopInfoActivity info = openShopInfo();
        info.findViewById(R.id.shop_info_verify).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(CompanyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((ShopVerifyInfo) next.getParcelableExtra("ARGS_SHOP_VERIFY_INFO")).type);
        assertEquals("企业认证", Robolectric.buildActivity(CompanyActivity.class, next).setup().get().getTitle().toString());
    }

    @Test
    public void theMajorRowSavesTheChosenBusinessAndTheShopScreenShowsIt() throws Exception {
        ActivityController<ShopInfoActivity> screen = openShopInfoScreen();
        ShopInfoActivity info = screen.get();
        ListItemTextView major = info.findViewById(R.id.shop_info_major);
        waitFor(() -> info.getString(R.string.shop_info_major_unset).equals(major.getHint()));
        major.performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(SelectShopMajorActivity.class.getName(), next.getComponent().getClassName());

        SelectShopMajorActivity select = Robolectric.buildActivity(SelectShopMajorActivity.class, next).setup().get();
        ListView majors = select.findViewById(R.id.shop_major_list);
        majors.performItemClick(null, 1, 1);
        waitFor(select::isFinishing);
        screen.pause().stop().restart().start().resume();
        waitFor(() -> "零售".equals(major.getHint()));
    }

    @Test
    public void theNameRowRenamesTheShopOnTheServerAndInTheShopInfo() throws Exception {
        ActivityController<ShopInfoActivity> screen = openShopInfoScreen();
        ShopInfoActivity info = screen.get();
        ListItemTextView name = info.findViewById(R.id.shop_info_name);
        waitFor(() -> "Harbour Road".equals(name.getHint()));
        name.performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(PersonalShopNameActivity.class.getName(), next.getComponent().getClassName());

        PersonalShopNameActivity rename = Robolectric.buildActivity(PersonalShopNameActivity.class, next).setup().get();
        ((EditText) rename.findViewById(R.id.modify_shop_name_input)).setText("Harbour Cafe");
        rename.findViewById(R.id.modify_shop_name_save).performClick();
        waitFor(rename::isFinishing);
        assertEquals("Harbour Cafe", BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo()).getShopName());
        screen.pause().stop().restart().start().resume();
        waitFor(() -> "Harbour Cafe".equals(name.getHint()));

        // the device screen's receipt header names the chosen shop (the account's second), as renamed
        DeviceActivity device = Robolectric.buildActivity(DeviceActivity.class).setup().get();
        TextView title = device.findViewById(com.youzan.cashier.R.id.device_receipt_title);
        waitFor(() -> "Harbour Cafe".equals(title.getText().toString()));
    }
}
