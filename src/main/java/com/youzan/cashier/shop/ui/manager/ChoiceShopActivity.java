package com.youzan.cashier.shop.ui.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.shop.R;
import com.youzan.router.Navigator;

/**
 * Choose between entering one of the account's shops and creating a new one
 */
public class ChoiceShopActivity extends AbsBackActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_choice_shop;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_choice_title);
        findViewById(R.id.shop_choice_existing).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(ChoiceShopActivity.this).build().navigate("//shop/shop_select");
            }
        });
        findViewById(R.id.shop_choice_new).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(ChoiceShopActivity.this).build().navigate("//shop/new");
            }
        });
    }
}
