package com.youzan.cashier.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.account.R;
import com.youzan.cashier.account.common.presenter.LoginPresenter;
import com.youzan.cashier.account.common.presenter.interfaces.ILoginContract;
import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.router.Navigator;

/**
 * Staff login with mobile and password; then the shop choice
 */
public class LoginActivity extends AbsBaseActivity implements ILoginContract.ILoginView {

    @BindView(R.id.login_et_mobile)
    EditText mMobileET;
    @BindView(R.id.login_et_password)
    EditText mPasswordET;

    private LoginPresenter presenter;

    @Override
    protected IPresenter createPresenter() {
        presenter = new LoginPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
    }

    @OnClick(R.id.login_btn_login)
    void login() {
        presenter.login(mMobileET.getText().toString().trim(), mPasswordET.getText().toString());
    }

    @OnClick(R.id.login_btn_register)
    void register() {
        startActivity(new Intent(this, RegisterActivity.class));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onAdminIdReceived(String adminId) {
        new Navigator.Builder(this).build().navigate("//shop/shop_select");
        finish();
    }
}
