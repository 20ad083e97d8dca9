package com.youzan.cashier.shop.ui.manager;

import android.app.Activity;
import android.content.Intent;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.server.CashierServer;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.ui.ShopExceedQuotaActivity;
import com.youzan.router.Navigator;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.youzan.cashier.core.presenter.SignedInServer.running;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import org.robolectric.shadows.ShadowToast;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewShopScreensTest {

    private final CashierServer server = new CashierServer()
            .addAccount("13800000000", "secret", "Main Street")
            .addAccount("13900000000", "secret", "A", "B", "C", "D", "E");

    @Rule
    public final ExternalResource running = running(server);

    @Before
    public void setUp() throws Exception {
        BaseSharedPreferences.getInstance().logout();
    }

    private static <T extends Activity> T open(Class<T> type, String route) {
        Intent intent = Navigator.createIntent(RuntimeEnvironment.getApplication(), route);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void theGuideAndTheChoiceLeadAManagerUnderTheQuotaToTheCreateForm() throws Exception {
        signIn("13800000000");
        CreateShopGuideActivity guide = open(CreateShopGuideActivity.class, "//shop/create_cashier_shop_guide");
        guide.findViewById(R.id.shop_guide_start).performClick();
        NewShopActivity newShop = Robolectric.buildActivity(NewShopActivity.class, next(guide, NewShopActivity.class)).setup().get();
        waitFor(newShop::isFinishing);
        next(newShop, CreateCashierShopActivity.class);

        ChoiceShopActivity choice = open(ChoiceShopActivity.class, "//shop/choice_shop");
        choice.findViewById(R.id.shop_choice_new).performClick();
        next(choice, NewShopActivity.class);
        choice.findViewById(R.id.shop_choice_existing).performClick();
        next(choice, SelectShopActivity.class);
    }

    @Test
    public void aCashierIsToldItMayNotCreateAShopNotThatTheQuotaIsReached() throws Exception {
        server.setRole("13800000000", 3);
        signIn("13800000000");
        NewShopActivity newShop = open(NewShopActivity.class, "//shop/new");
        waitFor(() -> "无创建店铺的权限".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(newShop).getNextStartedActivity());
    }

    @Test
    public void aManagerAtTheQuotaIsToldSoAndSentToTheShopChoice() throws Exception {
        signIn("13900000000");
        NewShopActivity newShop = open(NewShopActivity.class, "//shop/new");
        waitFor(newShop::isFinishing);
        ShopExceedQuotaActivity exceed = Robolectric.buildActivity(ShopExceedQuotaActivity.class,
                next(newShop, ShopExceedQuotaActivity.class)).setup().get();
        exceed.findViewById(R.id.shop_exceed_select).performClick();
        next(exceed, SelectShopActivity.class);
        assertTrue(exceed.isFinishing());
    }

    @Test
    public void theMajorTipOpensTheMajorChoiceAndHandsItsResultBack() {
        SelectShopMajorTipActivity tip = open(SelectShopMajorTipActivity.class, "//account/shop_select_major_tip");
        tip.findViewById(R.id.shop_major_tip_next).performClick();
        Intent major = next(tip, SelectShopMajorActivity.class);
        shadowOf(tip).receiveResult(major, Activity.RESULT_OK, null);
        assertTrue(tip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(tip).getResultCode());
    }
}
