package com.youzan.cashier.bill.common.service.retrofit;

import com.youzan.cashier.core.http.entity.SaleOrderSyncResultItem;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface OrderSyncService {

    @FormUrlEncoded
    @POST("sz.trade.api.sale.SaleOrderSyncApi/1.0.0/uploadSaleOrders")
    Observable<NetResponse<Object>> uploadSaleOrders(@Field("json") String request);

    @FormUrlEncoded
    @POST("sz.trade.api.sale.SaleOrderSyncApi/1.0.0/findSyncResults")
    Observable<NetResponse<List<SaleOrderSyncResultItem>>> fetchSaleOrderSync(@Field("json") String request);

}
