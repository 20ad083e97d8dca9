package com.youzan.cashier.device.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.R;
import com.youzan.cashier.device.common.presenter.DevicePresenter;
import com.youzan.cashier.device.common.presenter.interfaces.IDeviceContract;
import com.youzan.router.Navigator;

/**
 * 绑定设备：设备码和商户名
 */
public class DeviceBindActivity extends AbsBackActivity implements IDeviceContract.IBindingView {

    private DevicePresenter presenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.device_activity_bind;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.device_bind);
        presenter = new DevicePresenter();
        presenter.attachView(this);
        findViewById(R.id.device_bind_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.bindDevice(((EditText) findViewById(R.id.device_bind_code)).getText().toString().trim(),
                        ((EditText) findViewById(R.id.device_bind_merchant)).getText().toString().trim());
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onBindSuccess() {
        ToastUtil.show(R.string.device_bind_success);
        new Navigator.Builder(this).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).build().navigate("//device/main");
        finish();
    }
}
