package com.youzan.cashier.goods.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.goods.R;

/**
 * 商品管理：类目和商品列表
 */
public class ManageGoodsActivity extends AbsBackActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.common_activity_common;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cash_manage_product);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, ManageGoodsFragment.bindListeners())
                    .commit();
        }
    }
}
