package com.youzan.cashier.bill.common.service.retrofit;

import com.youzan.cashier.core.http.entity.BillExportEntity;
import com.youzan.cashier.core.http.entity.BillGroup;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface BillService {

    @FormUrlEncoded
    @POST("sz.trade.api.bill.BillApi/1.0.0/findGroupedBills")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<BillGroup>>>> findGroupedBills(@Field("json") String request);

    @FormUrlEncoded
    @POST("sz.trade.api.bill.BillApi/1.0.0/exportBill")
    Observable<NetResponse<BillExportEntity>> exportBill(@Field("json") String request);

}
