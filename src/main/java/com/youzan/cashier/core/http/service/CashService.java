/*
 * Retrofit GET service for staff data, returned as RxJava Observables of NetResponse.
 * loadStaffInfo takes no parameters, while findCashiers sends its JSON request string as the json
 * query parameter in the URL.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.CashierEntity;
import com.youzan.cashier.core.http.entity.UnReadMessageEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CashService {

    /**
     * 获取收银员及消息中心相关信息
     *
     * @return 返回数据
     */
    @GET("sz.oa.api.StaffApi/1.0.0/asyncLoadStaffInfo")
    Observable<NetResponse<UnReadMessageEntity>> loadStaffInfo();

    /**
     * 店铺的收银员（店员）及其今日、本月收入
     */
    @GET("sz.oa.api.StaffApi/1.0.0/findCashiers")
    Observable<NetResponse<CashierEntity>> findCashiers(@Query("json") String request);
}
