/*
 * Declares the Retrofit calls for category and incremental product sync. Both are form-encoded
 * POSTs that put a serialized JSON string in the "json" field.
 */
package com.youzan.cashier.goods.common.service.retrofit;

import com.youzan.cashier.core.http.entity.CategoryEntity;
import com.youzan.cashier.core.http.entity.ProductSyncResult;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ProductSyncService {

    /**
     * The request string must already be JSON text, because Retrofit only form-encodes it.
     */
    @FormUrlEncoded
    @POST("sz.goods.product.api.CategoryApi/1.0.0/getCategoryByBid")
    Observable<NetResponse<List<CategoryEntity>>> fetchCategories(@Field("json") String request);

    @FormUrlEncoded
    @POST("sz.goods.product.api.ProductApi/1.0.0/syncIncrementByApp")
    Observable<NetResponse<ProductSyncResult>> syncIncrementProducts(@Field("json")String request);

}
