package com.youzan.cashier.account.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.youzan.cashier.account.R;
import com.youzan.cashier.account.common.presenter.RegisterPresenter;
import com.youzan.cashier.account.common.presenter.interfaces.IRegisterFinishContract;
import com.youzan.cashier.account.common.presenter.interfaces.OnVerificationCodeListener;
import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;

/**
 * Sign-up: the mobile is checked by its texted code (VerificationCodeFragment), then a password and the staff name
 * register the account; the login screen follows
 */
public class RegisterActivity extends AbsBaseActivity implements OnVerificationCodeListener,
        IRegisterFinishContract.IRegisterFinishView {

    private RegisterPresenter presenter;
    private String mobile;
    private String code;

    @Override
    protected IPresenter createPresenter() {
        presenter = new RegisterPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_register);
        setTitle(R.string.register_title);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.register_code_container, VerificationCodeFragment.newInstance())
                    .commit();
        }
        findViewById(R.id.register_btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = ((EditText) findViewById(R.id.register_et_password)).getText().toString();
                String name = ((EditText) findViewById(R.id.register_et_name)).getText().toString().trim();
                if (name.isEmpty()) {
                    ToastUtil.show(R.string.register_name_hint);
                    return;
                }
                presenter.register(code, mobile, password, name);
            }
        });
    }

    @Override
    public void onVerificationPassed(String phoneNumber, String verifyCode) {
        mobile = phoneNumber;
        code = verifyCode;
        findViewById(R.id.register_code_container).setVisibility(View.GONE);
        findViewById(R.id.register_finish_form).setVisibility(View.VISIBLE);
    }

    @Override
    public void onRegisterSuccess() {
        ToastUtil.show(R.string.register_success);
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
