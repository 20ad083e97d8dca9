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

import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberPointsListActivityTest {

    @Before
    public void setUp() throws Exception {
        signIn();
        ShopInfo shop = new ShopInfo();
        shop.setBid("10001");
        BaseSharedPreferences.getInstance().put("shop_info", shop);
    }

    @Test
    public void addedRuleIsListedWithTheServersDescription() throws Exception {
        MemberPointsListActivity list = Robolectric.buildActivity(MemberPointsListActivity.class).setup().get();
        list.findViewById(R.id.member_points_add).performClick();
        final MemberPointsEditActivity edit = Robolectric.buildActivity(MemberPointsEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.member_points_edit_required)).setText("10");
        ((EditText) edit.findViewById(R.id.member_points_edit_points)).setText("2");
        edit.findViewById(R.id.member_points_edit_save).performClick();
        waitFor(edit::isFinishing);

        final RecyclerView rows = list.findViewById(R.id.member_points_list);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("每消费10元，获得2积分",
                ((TextView) rows.getChildAt(0).findViewById(R.id.member_points_item_desc)).getText().toString());
    }

    @Test
    public void savingWithoutPointsKeepsTheEditorOpen() throws Exception {
        MemberPointsListActivity list = Robolectric.buildActivity(MemberPointsListActivity.class).setup().get();
        list.findViewById(R.id.member_points_add).performClick();
        MemberPointsEditActivity edit = Robolectric.buildActivity(MemberPointsEditActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.member_points_edit_required)).setText("10");
        edit.findViewById(R.id.member_points_edit_save).performClick();
        assertFalse(edit.isFinishing());
    }
}
