package com.youzan.cashier.shop.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.ShopInfoEntity;
import com.youzan.cashier.core.presenter.personal.ShopInfoPresenter;
import com.youzan.cashier.core.presenter.personal.interfaces.IShopInfoContract;
import com.youzan.cashier.shop.R;

/**
 * Where the shop's verification stands (submitted certificates are reviewed by the gateway)
 */
public class ShopVerifyResultActivity extends AbsBackActivity implements IShopInfoContract.IShopInfoView {

    private ShopInfoPresenter presenter;

    @Override
    protected IPresenter createPresenter() {
        presenter = new ShopInfoPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_verify_result;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_info_verify);
        presenter.loadShopInfo();
    }

    @Override
    public void showShopInfo(ShopInfoEntity shopInfo) {
        ((TextView) findViewById(R.id.verify_result_status)).setText(shopInfo.statusDase);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
