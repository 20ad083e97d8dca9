/*
 * Full-screen host that hides its toolbar and shows CrossDeviceOrderFragment with the launch
 * extras, then forwards each new intent's extras to the fragment's reload.
 */
package com.youzan.cashier.bill.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.bill.R;
import com.youzan.router.annotation.Nav;

@Nav("//kaidan/cross_device_order")
public class CrossDeviceOrderActivity extends AbsBackActivity {

    private CrossDeviceOrderFragment orderFragment;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        getToolbar().setVisibility(View.GONE);

        // The returned fragment is kept so onNewIntent can reach it.
        orderFragment = getYzFragmentManager().addFragment(CrossDeviceOrderFragment.class,
                R.id.fragment_layout, getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses the existing fragment instead of adding another; relies on onCreate having set
        // orderFragment.
        orderFragment.reload(intent.getExtras());
    }

}
