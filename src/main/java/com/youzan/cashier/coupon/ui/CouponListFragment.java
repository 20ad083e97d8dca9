package com.youzan.cashier.coupon.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youzan.cashier.coupon.common.ui.AbsCouponListFragment;

/**
 * 优惠券组列表：点击进入优惠券详情
 */
public class CouponListFragment extends AbsCouponListFragment {

    @Override
    public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", coupons.get(position).groupId);
        bundle.putParcelable("coupon_entity", coupons.get(position));
        startActivityWithExtras(CouponDetailActivity.class, bundle);
    }
}
