/*
 * Builds a grant-auth request from the given qrAuthInfo string, with loginType fixed to 2 and a
 * resource list holding only order:refund. It serializes the request with Gson and emits the
 * server's list of grant results after the zannet NetTransformer.
 */
package com.youzan.cashier.core.http.task;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.cashier.core.http.entity.request.ReturnGrantAuth;
import com.youzan.cashier.core.http.service.GrantAuthService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class GrantAuthTask {
    public Observable<List<GrantAuthResponseEntity>> grantAuth(String qrAuthInfo) {
        ReturnGrantAuth returnGrantAuth = new ReturnGrantAuth();
        returnGrantAuth.loginType = 2;
        returnGrantAuth.resourceList = new ArrayList<>();
        returnGrantAuth.resourceList.add("order:refund");
        returnGrantAuth.qrAuthInfo = qrAuthInfo;
        return NetSZServiceFactory.createService(GrantAuthService.class)
                .grantAuth(new Gson().toJson(returnGrantAuth))
                .compose(new NetTransformer<List<GrantAuthResponseEntity>>());
    }
}
