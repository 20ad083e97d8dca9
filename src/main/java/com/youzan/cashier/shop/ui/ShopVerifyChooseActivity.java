package com.youzan.cashier.shop.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.shop.R;
import com.youzan.router.Navigator;

/**
 * Choose how the shop is verified: as an individual or as a company; the extras (a returned certificate) go along
 */
public class ShopVerifyChooseActivity extends AbsBackActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_verify_choose;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_verify_choose_title);
        findViewById(R.id.verify_choose_individual).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify("//shop/verify_individual");
            }
        });
        findViewById(R.id.verify_choose_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify("//shop/verify_company");
            }
        });
    }

    private void verify(String route) {
        Navigator.Builder builder = new Navigator.Builder(this);
        if (getIntent().getExtras() != null) {
            builder.putExtras(getIntent().getExtras());
        }
        builder.build().navigate(route);
        finish();
    }
}
