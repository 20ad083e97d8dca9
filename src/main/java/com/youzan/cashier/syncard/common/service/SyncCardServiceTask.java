/*
 * Builds the Rx observables behind the sync-card screens. Each request creates a Retrofit service
 * from NetSZServiceFactory and applies NetTransformer, which turns a stream of NetResponse<T> into
 * a stream of T. Two methods chain steps. uploadProtocolAndSubmit compresses and uploads the
 * protocol image through QiNiu, then submits the info carrying the uploaded URL. uploadShopLogo
 * uploads a file, then sends the shop's bid, shop id and URL to the shop update endpoint. The
 * class keeps no state between calls.
 */
package com.youzan.cashier.syncard.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Shop;
import com.youzan.cashier.core.http.entity.SyncCardInfo;
import com.youzan.cashier.core.http.entity.WeChatCategoryList;
import com.youzan.cashier.core.qiniu.QiNiu;
import com.youzan.cashier.core.util.FileUtil;
import com.youzan.cashier.syncard.common.service.retrofit.SetShopInfoService;
import com.youzan.cashier.syncard.common.service.retrofit.SyncCardService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class SyncCardServiceTask {

    /**
     * Serializes the whole info object with Gson and posts it as the single json form field; only
     * uploadProtocolAndSubmit calls it, after protocolUrl has been replaced with the uploaded URL.
     */
    private Observable<Boolean> submitSubMerchantInfo(SyncCardInfo syncCardInfo) {
        return NetSZServiceFactory
                .createService(SyncCardService.class)
                .submitSubMerchantInfo(new Gson().toJson(syncCardInfo))
                .compose(new NetTransformer<Boolean>());
    }

    public Observable<SyncCardInfo> fetchSyncCardInfo() {
        return NetSZServiceFactory
                .createService(SyncCardService.class)
                .getWxCardSubMerchant()
                .compose(new NetTransformer<SyncCardInfo>());
    }

    // Uploads the protocol image, then submits the info with the uploaded URL
    public Observable<Boolean> uploadProtocolAndSubmit(final SyncCardInfo syncCardInfo) {
        // The starting path is read from protocolUrl, which holds a local file path on entry and
        // is overwritten with the remote URL once the upload emits, so the caller's object is
        // changed.
        return Observable
                .just(syncCardInfo.protocolUrl)
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String filePath) {
                        return FileUtil.compressImageIfLarge(filePath, 2048);
                    }
                })
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String path) {
                        return new QiNiu(syncCardInfo.protocolUrl).uploadWithToken(true);
                    }
                })
                .flatMap(new Func1<String, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(String url) {
                        // Setting the URL on the object before submitting is what makes the server
                        // receive the remote address rather than the local path.
                        syncCardInfo.protocolUrl = url;
                        return submitSubMerchantInfo(syncCardInfo);
                    }
                });
    }

    public Observable<Object> sendAuthorizationLetter(String email) {
        // The email is wrapped as {"mail": email} and sent as JSON in the json form field.
        Map<String, Object> params = new HashMap<>();
        params.put("mail", email);
        String jsonString = JsonUtil.toJson(params);
        return NetSZServiceFactory
                .createService(SyncCardService.class)
                .sendAuthorizationLetter(jsonString)
                .compose(new NetTransformer<Object>());
    }

    public Observable<WeChatCategoryList> fetchWeChatCategories() {
        return NetSZServiceFactory
                .createService(SyncCardService.class)
                .getWxCardCategory()
                .compose(new NetTransformer<WeChatCategoryList>());
    }

    public Observable<Shop> uploadShopLogo(String filePath) {
        // Bid and shop id come from the stored shop info, or from a new empty ShopInfo if none is
        // saved.
        final ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info",
                ShopInfo.class, new ShopInfo());
        return new QiNiu(filePath).upload()
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String url) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("bid", shopInfo.getBid());
                        params.put("shopId", shopInfo.getShopID());
                        params.put("url", url);
                        // Wrapping the JSON in just() lets the next flatMap send the update
                        // request only after the upload has emitted a URL.
                        return Observable.just(JsonUtil.toJson(params));
                    }
                })
                .flatMap(new Func1<String, Observable<Shop>>() {
                    @Override
                    public Observable<Shop> call(String jsonParams) {
                        return NetSZServiceFactory
                                .createService(SetShopInfoService.class)
                                .updateShopInfo(jsonParams)
                                .compose(new NetTransformer<Shop>());
                    }
                });
    }
}
