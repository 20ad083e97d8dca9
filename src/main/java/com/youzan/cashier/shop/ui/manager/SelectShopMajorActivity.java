package com.youzan.cashier.shop.ui.manager;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.presenter.ShopMajorPresenter;
import com.youzan.cashier.shop.common.presenter.interfaces.IShopMajorContract;

/**
 * The shop's main business (its business scope, numbered from 1 in list order); the choice is saved to the shop
 */
public class SelectShopMajorActivity extends AbsBackActivity implements IShopMajorContract.IShopMajorView {

    private ShopMajorPresenter presenter;

    @Override
    protected IPresenter createPresenter() {
        presenter = new ShopMajorPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_select_major;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_info_major);
        ListView list = (ListView) findViewById(R.id.shop_major_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.shop_majors)));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.loadShop(position + 1);
            }
        });
    }

    @Override
    public void onShopLoaded() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
