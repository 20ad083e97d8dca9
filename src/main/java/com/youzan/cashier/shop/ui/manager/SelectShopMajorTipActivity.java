package com.youzan.cashier.shop.ui.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.shop.R;
import com.youzan.router.Navigator;

/**
 * Tells why the shop's main business is asked for, then opens its choice; the result is handed back
 */
public class SelectShopMajorTipActivity extends AbsBackActivity {

    private static final int REQUEST_MAJOR = 1;

    @Override
    public int getContentLayoutId() {
        return R.layout.shop_activity_select_major_tip;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.shop_info_major);
        findViewById(R.id.shop_major_tip_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(SelectShopMajorTipActivity.this).build()
                        .navigateForResult("//account/shop_select_major", REQUEST_MAJOR);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MAJOR && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
