package com.youzan.cashier.main.ui;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.bizperm.BizSession;
import com.youzan.bizperm.PermVerifier;
import com.youzan.cashier.main.R;
import com.youzan.normandy.account.NormandyAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home grid: each @CheckForResult addXIcon runs through BizPermAspect, so the staff role decides the icons. */
@RunWith(RobolectricTestRunner.class)
public class CashFragmentTest {

    @Before
    public void setUp() throws Exception {
        signIn();
        NormandyAccount.getInstance().getAccountStore().setLogin(true);
    }

    private static List<String> gridFor(BizSession.Role role) {
        PermVerifier.getInstance().saveSession("1", "10001", role);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.cash_grid);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.cash_grid_item_text)).getText().toString());
        }
        return titles;
    }

    @Test
    public void bossSeesGoodsAndIncomeWhileACashierDoesNot() {
        List<String> boss = gridFor(BizSession.Role.BOSS);
        assertTrue(boss.toString(), boss.contains("商品管理") && boss.contains("我的收入") && boss.contains("会员充值"));

        List<String> cashier = gridFor(BizSession.Role.CASHIER);
        assertFalse(cashier.toString(), cashier.contains("商品管理") || cashier.contains("我的收入"));
        assertTrue(cashier.toString(), cashier.contains("会员充值") && cashier.contains("消息"));
    }

    @Test
    public void aStockManagerSeesNoTableCardMemberOrCouponTiles() {
        List<String> stock = gridFor(BizSession.Role.STOCK_MANAGER);
        assertTrue(stock.toString(), stock.contains("商品管理"));
        assertFalse(stock.toString(), stock.contains("台卡") || stock.contains("客户") || stock.contains("会员卡")
                || stock.contains("优惠券"));
    }
}
