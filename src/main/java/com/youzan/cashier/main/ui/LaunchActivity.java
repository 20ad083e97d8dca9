package com.youzan.cashier.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.youzan.cashier.account.ui.LoginActivity;
import com.youzan.normandy.account.NormandyAccount;
import com.youzan.router.Navigator;

/**
 * The launcher: the main screen when someone is logged in, else the login screen
 */
public class LaunchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NormandyAccount.getInstance().getAccountStore().isLogin()) {
            new Navigator.Builder(this).build().navigate("//home/main");
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
