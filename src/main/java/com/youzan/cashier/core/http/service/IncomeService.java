/*
 * Retrofit service for the withdrawable balance, income statistics and income bill details.
 * getOnlineBalance POSTs its JSON as a form field and returns a plain NetResponse. The other
 * methods send their JSON as the json query parameter of a GET and come wrapped in
 * NetCacheResponse.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.IncomeWithDrawBalance;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.ResponseStatisticEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.http.entity.WithdrawBill;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * findOrderDetail, findReturnOrderDetail and findWithdrawBillDetail call the same findDetail
 * endpoint and differ only in the type Gson parses the payload into. The caller must therefore
 * pick the method that matches the kind of entry the detail ID refers to.
 */
public interface IncomeService {


    /**
     * 获取可提现余额
     *
     * @param json 请求数据
     * @return 可提现余额
     */
    @FormUrlEncoded
    @POST("sz.trade.withdraw.api.WithdrawApi/1.0.0/getOnlineBalance")
    Observable<NetResponse<IncomeWithDrawBalance>> getOnlineBalance(@Field("json") String json);

    /**
     * 获取收入统计统计数据
     *
     * @param json 请求数据
     * @return 收入统计
     */
    @GET("sz.trade.api.asset.AssetStatisticApi/1.0.0/find")
    Observable<NetCacheResponse<NetResponse<ResponseStatisticEntity>>> findStatistic(
            @Query("json") String json);

    /**
     * 根据明细ID获取订单详情（收入账单详情）
     *
     * @param json 请求json数据
     * @return 订单
     */
    @GET("sz.trade.api.asset.AssetInoutLogApi/1.0.0/findDetail")
    Observable<NetCacheResponse<NetResponse<Order>>> findOrderDetail(@Query("json") String json);

    /**
     * 根据明细ID获取退款单详情（收入账单详情）
     *
     * @param json 请求json数据
     * @return 退货单
     */
    @GET("sz.trade.api.asset.AssetInoutLogApi/1.0.0/findDetail")
    Observable<NetCacheResponse<NetResponse<ReturnOrder>>> findReturnOrderDetail(
            @Query("json") String json);

    /**
     * 根据明细ID获取提现单详情（收入账单详情）
     *
     * @param json 请求json数据
     * @return 提现详情
     */
    @GET("sz.trade.api.asset.AssetInoutLogApi/1.0.0/findDetail")
    Observable<NetCacheResponse<NetResponse<WithdrawBill>>> findWithdrawBillDetail(
            @Query("json") String json);
}
