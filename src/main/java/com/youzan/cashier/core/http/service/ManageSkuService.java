/*
 * Declares Retrofit GET endpoints for specification nodes, their value nodes and batch SKU
 * numbers. Each argument is a JSON string sent as the "json" query parameter, so the whole DTO
 * travels in the URL. The node calls wrap NetResponse in NetCacheResponse, while
 * batchGenerateSkuNo returns a bare NetResponse.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.BatchGenerateSkuNoEntity;
import com.youzan.cashier.core.http.entity.SkuNodeAndValueEntity;
import com.youzan.cashier.core.http.entity.SkuNodeEntity;
import com.youzan.cashier.core.http.entity.SkuValueNodeEntity;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ManageSkuService {

    /**
     * Takes no arguments, so this request adds no query parameters of its own.
     */
    @GET("sz.goods.product.api.SpecificationNodeApi/1.0.0/getSpecificationAndNode")
    Observable<NetCacheResponse<NetResponse<List<SkuNodeAndValueEntity>>>> getSpecificationAndNodes();

    @GET("sz.goods.product.api.SpecificationNodeApi/1.0.0/getNodeDetailByBid")
    Observable<NetCacheResponse<NetResponse<List<SkuValueNodeEntity>>>> getNodeDetailByBid(
            @Query("json") String getNodeDetailByBidReqDTOList
    );

    /**
     * These add calls still use GET, so the DTO is percent-encoded into the URL by Retrofit rather
     * than sent in a body.
     */
    @GET("sz.goods.product.api.SpecificationNodeApi/1.0.0/addSpecificationNode")
    Observable<NetCacheResponse<NetResponse<SkuNodeEntity>>> addSpecificationNode(
            @Query("json") String addSkuNodeReqDTO
    );

    /**
     * The path string is sent exactly as written, independent of the Java method name.
     */
    @GET("sz.goods.product.api.SpecificationNodeApi/1.0.0/addSpecificationNodeDetatil")
    Observable<NetCacheResponse<NetResponse<SkuValueNodeEntity>>> addSpecificationNodeDetail(
            @Query("json") String addSkuNodeValueReqDTO
    );

    @GET("sz.goods.product.api.ProductSkuApi/1.0.0/batchGenerateSkuNo")
    Observable<NetResponse<BatchGenerateSkuNoEntity>> batchGenerateSkuNo(
            @Query("json") String batchGenerateSkuNoReqDTOS
    );

}
