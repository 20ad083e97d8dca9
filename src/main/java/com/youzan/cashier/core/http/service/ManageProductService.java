/*
 * Declares Retrofit endpoints that change products. Each call sends its request DTO, already
 * serialized to a JSON string, as the form field "json" in a POST body. The parsed NetResponse is
 * emitted through an RxJava Observable.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ManageProductService {

    /**
     * Batch deletion answers with a map from string keys to Boolean values rather than with a
     * single flag.
     */
    @FormUrlEncoded
    @POST("sz.goods.product.api.ProductApi/1.0.0/batchDelete")
    Observable<NetResponse<Map<String, Boolean>>> deleteProducts(
            @Field("json") String batchDeleteProductListReqDTO
    );

    @FormUrlEncoded
    @POST("sz.goods.product.api.ProductApi/1.0.0/batchUpdateStatus")
    Observable<NetResponse<Map<String, Boolean>>> batchUpdateProductStatus(
            @Field("json") String productUpdateStatusDTOList
    );

    /**
     * Update and core save both return a GoodsDetail payload, unlike the two batch calls above.
     */
    @FormUrlEncoded
    @POST("sz.goods.product.api.ProductApi/1.0.0/update")
    Observable<NetResponse<GoodsDetail>> updateProduct(
            @Field("json") String productModifyReqDTO
    );

    @FormUrlEncoded
    @POST("sz.goods.product.api.ProductCoreApi/1.0.0/save")
    Observable<NetResponse<GoodsDetail>> saveProductCore(
            @Field("json") String productSaveReqDTO
    );

}
