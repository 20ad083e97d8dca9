/*
 * Declares four argument-free GET endpoints under the WeixinMpApi path, each answering with a
 * NetResponse wrapper. WeChatPublicTask calls each of them and unwraps the payload.
 */
package com.youzan.cashier.shop.common.service.retrofit;

import com.youzan.cashier.core.http.entity.WeChatPublicInfo;
import com.youzan.cashier.core.http.entity.WeChatPublicUrl;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface WeChatPublicService {

    @GET("sz.oa.shop.WeixinMpApi/1.0.0/findInfo")
    Observable<NetResponse<WeChatPublicInfo>> findInfo();

    @GET("sz.oa.shop.WeixinMpApi/1.0.0/preAuth")
    Observable<NetResponse<WeChatPublicUrl>> preAuth();

    @GET("sz.oa.shop.WeixinMpApi/1.0.0/unbind")
    Observable<NetResponse<Object>> unbind();

    @GET("sz.oa.shop.WeixinMpApi/1.0.0/bindSuccess")
    Observable<NetResponse<Object>> bindSuccess();
}
