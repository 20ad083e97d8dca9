/*
 * Wraps three calls to the grant-auth service: fetching an auth QR, granting with account and
 * password, and reading the grant result as a string; each builds its service anew and applies
 * NetTransformer.
 */
package com.youzan.cashier.bill.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.bill.common.service.retrofit.GrantAuthService;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.AuthQR;
import com.youzan.cashier.core.http.entity.GrantAuthRequest;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class GrantAuthTask {
    public Observable<AuthQR> getAuthQr() {
        return NetSZServiceFactory.createService(GrantAuthService.class)
            .getAuthQrCode()
            .compose(new NetTransformer<>());
    }

    public Observable<List<GrantAuthResponseEntity>> grantAuth(
        String yzAccount, String password) {
        GrantAuthRequest request = new GrantAuthRequest();
        // loginType is fixed at 0 and the requested resource list holds only "order:refund", so
        // this grant is scoped to refunds.
        request.loginType = 0;
        request.password = password;
        request.yzAccount = yzAccount;
        request.resourceList = new ArrayList<>();
        request.resourceList.add("order:refund");
        return NetSZServiceFactory.createService(GrantAuthService.class)
            .grantAuth(new Gson().toJson(request))
            .compose(new NetTransformer<>());
    }

    /**
     * Takes no arguments; the grant result comes back as a plain String.
     */
    public Observable<String> getAuthCode() {
        return NetSZServiceFactory.createService(GrantAuthService.class)
            .getGrantAuthResult()
            .compose(new NetTransformer<>());
    }
}
