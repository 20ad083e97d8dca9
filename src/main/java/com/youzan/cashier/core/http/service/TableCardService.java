/*
 * Declares Retrofit endpoints for table cards: a parameterless GET that lists them, and form POSTs
 * that bind or update a card and return a TableCard.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.TableCard;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface TableCardService {

    @GET("sz.oa.api.TableCardApi/1.0.0/list")
    Observable<NetResponse<List<TableCard>>> getTableCards();

    /**
     * Bind and update both send their JSON DTO in the form field "json".
     */
    @FormUrlEncoded
    @POST("sz.oa.api.TableCardApi/1.0.0/bind")
    Observable<NetResponse<TableCard>> bindTableCard(@Field("json") String bindTableCardReqDTO);

    @FormUrlEncoded
    @POST("sz.oa.api.TableCardApi/1.0.0/update")
    Observable<NetResponse<TableCard>> updateTableCard(@Field("json") String updateTableCardReqDTO);
}
