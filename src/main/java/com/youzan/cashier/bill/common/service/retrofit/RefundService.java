package com.youzan.cashier.bill.common.service.retrofit;

import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundOrderGroup;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface RefundService {

    @FormUrlEncoded
    @POST("sz.trade.api.sale.SaleOrderApi/1.0.0/findGroupedRefunds")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<RefundOrderGroup>>>> findGroupedRefunds(@Field("json") String request);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.SaleOrderApi/1.0.0/findRefundDetailByOrderNo")
    Observable<NetCacheResponse<NetResponse<RefundOrder>>> findRefundDetailByOrderNo(@Field("json") String request);

}
