package com.youzan.cashier.shop.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.SelectShopSession;
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.presenter.CheckCreatePresenter;
import com.youzan.cashier.shop.common.presenter.CheckTobeCashierPresenter;
import com.youzan.cashier.shop.common.presenter.GetCashierShopPresenter;
import com.youzan.cashier.shop.common.presenter.GetOnlineShopPresenter;
import com.youzan.cashier.shop.common.presenter.SelectShopPresenter;
import com.youzan.cashier.shop.presenter.SelectShopPresenterProxy;
import com.youzan.router.Navigator;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

/**
 * Pick the shop to work in; the chosen shop is bound and the main screen opens
 */
public class SelectShopActivity extends AbsBaseActivity implements SelectShopPresenter.IShopSelectView,
        GetCashierShopPresenter.IGetCashierShopView, GetOnlineShopPresenter.IGetOnlineShopView,
        CheckTobeCashierPresenter.ICheckTobeCashierView, CheckCreatePresenter.ICheckCreateView {

    @BindView(R.id.shop_select_list)
    RecyclerView mShopList;
    @BindView(R.id.shop_select_empty)
    TextView mEmptyView;

    private SelectShopPresenterProxy presenter;
    private QuickAdapter<SimpleCashierShopEntity> adapter;

    @Override
    protected IPresenter createPresenter() {
        presenter = new SelectShopPresenterProxy(new SelectShopPresenter(), new GetCashierShopPresenter(),
                new GetOnlineShopPresenter(), new CheckTobeCashierPresenter(), new CheckCreatePresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_activity_select_shop);
        setTitle(R.string.shop_select_title);
        adapter = new QuickAdapter<SimpleCashierShopEntity>(R.layout.shop_item_select_shop) {
            @Override
            public void bindView(AutoViewHolder holder, int position, final SimpleCashierShopEntity item) {
                holder.getTextView(R.id.shop_item_name).setText(item.shopName);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.selectShop(item.bid, item.shopId);
                    }
                });
            }
        };
        mShopList.setLayoutManager(new LinearLayoutManager(this));
        mShopList.setAdapter(adapter);
        findViewById(R.id.shop_select_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(SelectShopActivity.this).build().navigate("//shop/create_cashier_shop");
            }
        });
        presenter.loadCashierShops();
        presenter.checkCreate();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showCashierShops(List<SimpleCashierShopEntity> shops) {
        adapter.setData(shops);
        if (shops == null || shops.isEmpty()) {
            mEmptyView.setText(R.string.shop_select_empty);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadCashierShopsFailed(String message) {
        mEmptyView.setText(message);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSelectedShop(SelectShopSession session) {
        new Navigator.Builder(this)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .build()
                .navigate("//home/main");
        finish();
    }

    @Override
    public void onShopLoadFailed() {
        // the subscriber has shown the error; the list stays for another choice
    }

    @Override
    public void onCheckTobeCashier(boolean accepted) {
        // not asked by this screen: the bind screen it leads to is not built
    }

    @Override
    public void onCheckCreate(boolean canCreate) {
        findViewById(R.id.shop_select_create).setVisibility(canCreate ? View.VISIBLE : View.GONE);
    }
}
