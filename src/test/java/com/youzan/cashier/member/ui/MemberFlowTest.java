package com.youzan.cashier.member.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.member.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static com.youzan.cashier.core.presenter.SignedInServer.await;
import static com.youzan.cashier.core.presenter.SignedInServer.signIn;
import static com.youzan.cashier.core.presenter.SignedInServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import org.robolectric.shadows.ShadowToast;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberFlowTest {

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent addMember(String mobile) throws Exception {
        final MemberAddActivity add = Robolectric.buildActivity(MemberAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.member_add_mobile)).setText(mobile);
        add.findViewById(R.id.member_add_confirm).performClick();
        waitFor(add::isFinishing);
        return shadowOf(add).getNextStartedActivity();
    }

    @Test
    public void addedMemberIsFoundByMobileAndOpensItsDetail() throws Exception {
        assertEquals(MemberDetailActivity.class.getName(), addMember("13911110001").getComponent().getClassName());
        addMember("13922220002");

        final MemberListActivity list = Robolectric.buildActivity(MemberListActivity.class).setup().get();
        ((EditText) list.findViewById(R.id.member_list_search_input)).setText("1392222");
        list.findViewById(R.id.member_list_search_button).performClick();
        final RecyclerView rows = list.findViewById(R.id.member_list_view);
        waitFor(() -> rows.getChildCount() == 1
                && "13922220002".equals(((TextView) rows.getChildAt(0).findViewById(R.id.member_list_item_mobile)).getText().toString()));
        rows.getChildAt(0).performClick();

        final MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> text(detail, R.id.member_detail_coupons).length() > 0);
        assertEquals("13922220002", text(detail, R.id.member_detail_mobile));
        assertEquals("0", text(detail, R.id.member_detail_points));
        assertEquals("优惠券 0 张", text(detail, R.id.member_detail_coupons));
    }

    @Test
    public void aMemberWithoutMobileAndACardWithoutNameAreRefused() throws Exception {
        final MemberAddActivity add = Robolectric.buildActivity(MemberAddActivity.class).setup().get();
        add.findViewById(R.id.member_add_confirm).performClick();
        waitFor(() -> "参数错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        ShadowToast.reset();
        final MemberCardAddActivity card = Robolectric.buildActivity(MemberCardAddActivity.class).setup().get();
        card.findViewById(R.id.member_card_add_save).performClick();
        waitFor(() -> "参数错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(card.isFinishing());
    }

    @Test
    public void unknownMemberShowsTheServersError() throws Exception {
        Member member = new Member();
        member.uid = "99999";
        Intent intent = new Intent().putExtra("member_detail", member);
        final MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
        waitFor(() -> detail.findViewById(R.id.member_detail_error).getVisibility() == View.VISIBLE);
        assertEquals("会员不存在", text(detail, R.id.member_detail_error));
    }

    @Test
    public void detailListsTheMembersPaidOrdersAsConsumeRecords() throws Exception {
        Member member = addMember("13911110003").getParcelableExtra("member_detail");
        Order order = new Order();
        order.buyerId = member.uid;
        order.products = new ArrayList<>();
        SaleItems item = new SaleItems();
        item.productName = "Tea";
        item.casePrice = 1500;
        item.amount = 1000;
        order.products.add(item);
        String orderNo = await(new OrderTask().createOrder(order)).orderNo;
        await(new PayTask().payWithChange(orderNo, 1500, 0));

        final MemberDetailActivity detail = Robolectric.buildActivity(MemberDetailActivity.class,
                new Intent().putExtra("member_detail", member)).setup().get();
        waitFor(() -> text(detail, R.id.member_detail_records).length() > 0);
        assertEquals("消费记录\n" + orderNo + "收款 ¥15.00", text(detail, R.id.member_detail_records));
    }
}
