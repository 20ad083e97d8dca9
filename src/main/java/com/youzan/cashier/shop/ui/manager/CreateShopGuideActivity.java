package com.youzan.cashier.shop.ui.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.shop.R;
import com.youzan.router.Navigator;

/**
 * Guide for an account without a cashier shop: explains the cashier shop and leads to creating one
 */
public class CreateShopGuideActivity extends AbsBackActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_create_shop_guide;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_create_title);
        findViewById(R.id.shop_guide_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(CreateShopGuideActivity.this).build().navigate("//shop/new");
                finish();
            }
        });
    }
}
