/*
 * Retrofit GET service for the merchant's fee information and for adding a POS. Both methods send
 * a JSON string as the json query parameter. The addPos result is typed as Object, so callers get
 * no typed body.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CashierFeeService {
    /**
     * 查询商家收费信息
     *
     * @param json 请求数据
     * @return 收费信息
     */
    @GET("sz.oa.api.PosApi/1.0.0/findOne")
    Observable<NetCacheResponse<NetResponse<CashierFee>>> findCashierFee(@Query("json") String json);

    /**
     * 添加pos
     *
     * @param json 请求数据
     * @return 无具体返回值
     */
    @GET("sz.oa.api.PosApi/1.0.0/addPos")
    Observable<NetResponse<Object>> addPos(@Query("json") String json);

}
