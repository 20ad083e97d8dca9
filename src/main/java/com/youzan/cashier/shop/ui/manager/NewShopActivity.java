package com.youzan.cashier.shop.ui.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.presenter.CheckCreatePresenter;
import com.youzan.router.Navigator;

/**
 * A new shop: asks the server whether the admin may still create one, then opens the create form or the quota notice
 */
public class NewShopActivity extends AbsBackActivity implements CheckCreatePresenter.ICheckCreateView {

    private CheckCreatePresenter presenter;

    @Override
    protected IPresenter createPresenter() {
        presenter = new CheckCreatePresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_new_shop;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_new_title);
        presenter.checkCreate();
    }

    @Override
    public void onCheckCreate(boolean canCreate) {
        new Navigator.Builder(this).build().navigate(canCreate ? "//shop/create_cashier_shop" : "//shop/exceed_quota");
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
