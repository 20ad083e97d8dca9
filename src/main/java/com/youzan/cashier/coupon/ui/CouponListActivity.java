package com.youzan.cashier.coupon.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.ui.AbsCouponListFragment;

/**
 * 优惠券（//scrm/coupon/coupon）：进行中的优惠券组
 */
public class CouponListActivity extends AbsBackActivity {

    /** processType of the coupon groups still in force */
    static final int PROCESS_TYPE_ONGOING = 1;

    @Override
    public int getContentLayoutId() {
        return R.layout.coupon_activity_coupon_list;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            CouponListFragment fragment = new CouponListFragment();
            fragment.setArguments(AbsCouponListFragment.newArguments(PROCESS_TYPE_ONGOING));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.coupon_list_container, fragment)
                    .commit();
        }
    }
}
