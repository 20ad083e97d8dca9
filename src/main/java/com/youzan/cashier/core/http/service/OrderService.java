/*
 * Declares Retrofit endpoints for sale orders: reading the last discount rule, finding orders by
 * order number or pay detail number, and saving, updating and cancelling orders. It also reads the
 * pay result and runs a quota pay check. Each DTO is a JSON string in the "json" parameter, sent
 * as a form field for POSTs and as a query parameter for the GET quota check. The rule lookup and
 * both order lookups come wrapped in NetCacheResponse, and the other calls return a bare
 * NetResponse.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.DiscountRule;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderPayResult;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface OrderService {

    @POST("sz.trade.api.sale.SaleOrderApi/1.0.0/getLastCalculateRule")
    Observable<NetCacheResponse<NetResponse<DiscountRule>>> getLastCalculateRule();

    @FormUrlEncoded
    @POST("sz.trade.api.sale.SaleOrderApi/1.0.0/findDetailByOrderNo")
    Observable<NetCacheResponse<NetResponse<Order>>> findOrderByOrderNo(@Field("json") String findSaleOrderByOrderNoReqDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.SaleOrderApi/1.0.0/findDetailByPayDetailNo")
    Observable<NetCacheResponse<NetResponse<Order>>> findOrderByPayDetailNo(@Field("json") String findSaleOrderByPayDetailNoReqDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.SaleOrderApi/1.0.0/save")
    Observable<NetResponse<Order>> saveOrder(@Field("json") String saveOrderCoreReqDTO);

    /**
     * This call uses a different service path from the other order calls and returns an untyped
     * payload.
     */
    @GET("sz.portal.api.QuotaApi/1.0.0/checkPay")
    Observable<NetResponse<Object>> checkQuotaPay(@Query("json") String checkPayReqDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.SaleOrderApi/1.0.0/update")
    Observable<NetResponse<Order>> updateOrder(@Field("json") String updateOrderCoreReqDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.SaleOrderApi/1.0.0/cancel")
    Observable<NetResponse<SimpleBooleanResponse>> cancelOrder(@Field("json") String cancelReqDTO);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.SaleOrderApi/1.0.0/findPayResultByOrderNo")
    Observable<NetResponse<OrderPayResult>> findPayResultByOrderNo(@Field("json") String findPayResultByOrderNoReqDTO);

}
