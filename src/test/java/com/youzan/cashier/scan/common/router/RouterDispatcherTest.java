package com.youzan.cashier.scan.common.router;

import android.app.Application;
import android.content.Intent;

import com.youzan.bizperm.BizSession;
import com.youzan.bizperm.PermVerifier;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.goods.ui.AddGoodsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A scanned code goes to the action whose schema it starts with; the action opens its screen and reports back. */
@RunWith(RobolectricTestRunner.class)
public class RouterDispatcherTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Boolean> results = new ArrayList<>();
    private final RouterDispatcher dispatcher = new RouterDispatcher(app, results::add);

    private static void signInAs(BizSession.Role role, int shopRole) {
        PermVerifier.getInstance().saveSession("1", "10001", role);
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.setRole(shopRole);
        BaseSharedPreferences.getInstance().put("shop_info", shopInfo);
    }

    @Test
    public void aGoodsBarcodeOpensTheNewGoodsScreenWithTheCode() {
        signInAs(BizSession.Role.BOSS, 1);

        assertTrue(dispatcher.route("//goods/create?code=6901234567892"));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AddGoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6901234567892", next.getStringExtra("ARGS_GOODS_CODE"));
        assertEquals(Boolean.TRUE, results.get(0));
    }

    @Test
    public void aCashierMayNotCreateGoods() {
        signInAs(BizSession.Role.CASHIER, 2);

        dispatcher.route("//goods/create?code=6901234567892");

        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
    }
}
