/*
 * Retrofit service that adds and deletes product category nodes, each by POSTing a JSON string in
 * the form field json. Adding returns the newly initialised category, while deleting returns a
 * Boolean result inside NetResponse.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.ManageCategory;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ManageCategoryService {

    /**
     * 新增品类
     *
     * @param json 请求数据
     * @return 返回响应返回初始化的品类
     */
    @FormUrlEncoded
    @POST("sz.goods.product.api.CategoryApi/1.0.0/addNode")
    Observable<NetResponse<ManageCategory>> addCategoryNode(@Field("json") String json);

    /**
     * 删除品类
     *
     * @param json 请求数据
     * @return 返回删除结果
     */
    @FormUrlEncoded
    @POST("sz.goods.product.api.CategoryApi/1.0.0/deleteNode")
    Observable<NetResponse<Boolean>> deleteCategoryNode(@Field("json") String json);

}
