/*
 * Asks the server to shorten one URL and emits only the short form taken from the response map.
 */
package com.youzan.cashier.main.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.main.common.service.retrofit.CommonService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class CommonTask {

    public Observable<String> shortenUrl(String url) {
        // The single URL is wrapped in a one-element list before JsonUtil.toJson, so the request
        // body comes from a list rather than a bare string.
        List<String> list = new ArrayList<>();
        list.add(url);
        String json = JsonUtil.toJson(list);
        return NetSZServiceFactory.createService(CommonService.class)
                .shortenUrl(json)
                .compose(new NetTransformer<Map<String, String>>())
                .map(new Func1<Map<String, String>, String>() {
                    @Override
                    public String call(Map<String, String> response) {
                        // Only the shortUrl entry is kept; a response map without that key yields
                        // null.
                        return response.get("shortUrl");
                    }
                });
    }


}
