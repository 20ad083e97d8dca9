/*
 * Turns a login broadcast into this app's auth-fail broadcast, which carries a localized logout
 * message; any other action is ignored.
 */
package com.youzan.cashier.main.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.youzan.cashier.main.R;

/**
 * 收到登录广播时，在本应用内发送认证失败广播
 */
public class AuthFailReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (TextUtils.equals("com.dornevik.account.action.LOGIN", action)) {
            Intent authFailIntent = new Intent();
            authFailIntent.setAction("com.youzan.mobile.zannet.AUTH_FAIL");
            authFailIntent.putExtra("ARGS_LOGOUT_MESSAGE", context.getString(R.string.account_auth_fail));
            // setPackage limits delivery to receivers in this app's own package, so the auth-fail
            // signal is not delivered to other apps.
            authFailIntent.setPackage(context.getPackageName());
            context.sendBroadcast(authFailIntent);

        }
    }
}
