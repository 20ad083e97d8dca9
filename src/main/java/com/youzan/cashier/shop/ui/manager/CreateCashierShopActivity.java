package com.youzan.cashier.shop.ui.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.CashierShopEntity;
import com.youzan.cashier.core.http.entity.request.CashierShopParams;
import com.youzan.cashier.shop.R;
import com.youzan.cashier.shop.common.service.CashierShopTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.router.Navigator;

import rx.subscriptions.CompositeSubscription;

/**
 * Create a cashier shop by its name; the shop choice opens again with the new shop in its list
 */
public class CreateCashierShopActivity extends AbsBackActivity {

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_create_cashier_shop;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_create_title);
        findViewById(R.id.create_shop_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = ((EditText) findViewById(R.id.create_shop_name)).getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(R.string.shop_create_name_hint);
                    return;
                }
                CashierShopParams params = new CashierShopParams();
                params.name = name;
                subscriptions.add(new CashierShopTask().createShop(params)
                        .subscribe(new NetProgressSubscriber<CashierShopEntity>(getContext()) {
                            @Override
                            public void onNext(CashierShopEntity shop) {
                                new Navigator.Builder(CreateCashierShopActivity.this)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .build()
                                        .navigate("//shop/shop_select");
                                finish();
                            }
                        }));
            }
        });
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }
}
