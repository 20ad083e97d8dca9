package com.youzan.cashier.shop.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.shop.R;
import com.youzan.router.Navigator;

/**
 * Asks for the shop's verification before what needs it; the button goes on to choosing how to verify
 */
public class ShopVerifyRequestActivity extends AbsBackActivity {

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_verify_request;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_info_verify);
        findViewById(R.id.verify_request_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.Builder builder = new Navigator.Builder(ShopVerifyRequestActivity.this);
                if (getIntent().getExtras() != null) {
                    builder.putExtras(getIntent().getExtras());
                }
                builder.build().navigate("//shop/verify_choose");
                finish();
            }
        });
    }
}
