package com.youzan.cashier.account.common.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.youzan.cashier.account.R;
import com.youzan.cashier.account.ui.LoginActivity;
import com.youzan.cashier.base.AbsBaseActivity;
import com.youzan.cashier.core.data.BaseSharedPreferences;

/**
 * The login is no longer valid (auth failure, or the account logged in elsewhere): says so, logs out and opens the login
 */
public class ProxyActivity extends AbsBaseActivity {

    public static final String ARGS_LOGOUT_MESSAGE = "ARGS_LOGOUT_MESSAGE";

    public static void start(Context context, String title, String message) {
        Intent intent = new Intent(context, ProxyActivity.class);
        intent.putExtra("re_login_dialog_title", title);
        intent.putExtra(ARGS_LOGOUT_MESSAGE, message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String title = intent.getStringExtra("re_login_dialog_title");
        String message = intent.getStringExtra("re_login_dialog_message");
        if (TextUtils.isEmpty(message)) {
            message = intent.getStringExtra(ARGS_LOGOUT_MESSAGE);
        }
        new AlertDialog.Builder(this)
                .setTitle(TextUtils.isEmpty(title) ? getString(R.string.account_re_login_title) : title)
                .setMessage(TextUtils.isEmpty(message) ? getString(R.string.account_auth_fail) : message)
                .setCancelable(false)
                .setPositiveButton(R.string.account_re_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BaseSharedPreferences.getInstance().logout();
                        startActivity(new Intent(ProxyActivity.this, LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                })
                .show();
    }
}
