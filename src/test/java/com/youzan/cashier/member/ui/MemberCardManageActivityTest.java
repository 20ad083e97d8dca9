package com.youzan.cashier.member.ui;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.member.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberCardManageActivityTest {

    @Before
    public void setUp() throws Exception {
        signIn();
        ShopInfo shop = new ShopInfo();
        shop.setBid("10001");
        BaseSharedPreferences.getInstance().put("shop_info", shop);
    }

    private static String textIn(RecyclerView rows, int position, int id) {
        return ((TextView) rows.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void newCardJoinsTheListAndDisappearsWhenDeleted() throws Exception {
        MemberCardManageActivity manage = Robolectric.buildActivity(MemberCardManageActivity.class).setup().get();
        final RecyclerView rows = manage.findViewById(R.id.list_view);
        manage.findViewById(R.id.member_card_list_add).performClick();

        final MemberCardAddActivity add = Robolectric.buildActivity(MemberCardAddActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.member_card_add_name)).setText("金卡");
        ((EditText) add.findViewById(R.id.member_card_add_discount)).setText("8.5");
        add.findViewById(R.id.member_card_add_save).performClick();
        waitFor(add::isFinishing);

        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("金卡", textIn(rows, 0, R.id.member_card_name));
        assertEquals("8.5", textIn(rows, 0, R.id.member_card_discount));

        rows.getChildAt(0).performClick();
        ActivityController<MemberCardDetailActivity> detail = Robolectric.buildActivity(MemberCardDetailActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup();
        final MemberCardDetailActivity card = detail.get();
        waitFor(() -> "金卡".equals(((TextView) card.findViewById(R.id.member_card_name)).getText().toString()));
        card.findViewById(R.id.member_card_detail_delete).performClick();
        waitFor(card::isFinishing);
        waitFor(() -> rows.getChildCount() == 0);
    }
}
