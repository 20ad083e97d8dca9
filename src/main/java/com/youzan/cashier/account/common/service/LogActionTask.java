package com.youzan.cashier.account.common.service;

import com.youzan.normandy.account.NormandyAccount;
import com.youzan.normandy.account.http.response.LoginResponse;
import com.youzan.normandy.account.http.response.LogoutResponse;

import rx.Observable;

/**
 * Staff sign in and sign out through the Normandy account gateway
 */
public class LogActionTask {

    public Observable<LoginResponse> login(String mobile, String password) {
        return NormandyAccount.getInstance().getNormandyAccountAPI().signIn(mobile, password);
    }

    public Observable<LogoutResponse> signOut2() {
        return NormandyAccount.getInstance().getNormandyAccountAPI().signOut();
    }
}
