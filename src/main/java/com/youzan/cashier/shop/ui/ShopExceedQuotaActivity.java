package com.youzan.cashier.shop.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.shop.R;
import com.youzan.router.Navigator;

/**
 * Shown when the admin has reached the shop quota: no more shops can be created, an existing one can be chosen
 */
public class ShopExceedQuotaActivity extends AbsBackActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_exceed_quota;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_new_title);
        findViewById(R.id.shop_exceed_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(ShopExceedQuotaActivity.this)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .build()
                        .navigate("//shop/shop_select");
                finish();
            }
        });
    }
}
