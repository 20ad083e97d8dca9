/*
 * Declares the Retrofit endpoint that updates shop info: it posts a JSON string as the
 * form-encoded json field and returns the updated Shop wrapped in NetResponse.
 */
package com.youzan.cashier.syncard.common.service.retrofit;

import com.youzan.cashier.core.http.entity.Shop;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface SetShopInfoService {

    @POST("sz.oa.shop.ShopApi/1.0.0/update")
    @FormUrlEncoded
    Observable<NetResponse<Shop>> updateShopInfo(@Field("json") String jsonParam);

}
