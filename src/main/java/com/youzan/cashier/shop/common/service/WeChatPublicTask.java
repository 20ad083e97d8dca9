/*
 * Wraps the four WeChat public-account endpoints of WeChatPublicService as Observables. Each call
 * creates the service through NetSZServiceFactory and composes a NetTransformer, which by its
 * types unwraps the NetResponse so that subscribers receive the payload type directly. None of the
 * calls take arguments, and the class keeps no state between them.
 */
package com.youzan.cashier.shop.common.service;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.WeChatPublicInfo;
import com.youzan.cashier.core.http.entity.WeChatPublicUrl;
import com.youzan.cashier.shop.common.service.retrofit.WeChatPublicService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import rx.Observable;

public class WeChatPublicTask {

    public Observable<WeChatPublicInfo> getPublicInfo() {
        return NetSZServiceFactory
                .createService(WeChatPublicService.class)
                .findInfo()
                .compose(new NetTransformer<WeChatPublicInfo>());
    }

    public Observable<WeChatPublicUrl> getPreAuthUrl() {
        return NetSZServiceFactory
                .createService(WeChatPublicService.class)
                .preAuth()
                .compose(new NetTransformer<WeChatPublicUrl>());
    }

    /**
     * The payload of unbind and bindSuccess is typed only as Object, so this code fixes nothing
     * about its shape.
     */
    public Observable<Object> unbind() {
        return NetSZServiceFactory
                .createService(WeChatPublicService.class)
                .unbind()
                .compose(new NetTransformer<Object>());
    }

    public Observable<Object> bindSuccess() {
        return NetSZServiceFactory
                .createService(WeChatPublicService.class)
                .bindSuccess()
                .compose(new NetTransformer<Object>());
    }
}
