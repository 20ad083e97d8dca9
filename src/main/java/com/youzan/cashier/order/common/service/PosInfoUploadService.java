package com.youzan.cashier.order.common.service;

import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PosInfoUploadService {

    @FormUrlEncoded
    @POST("sz.trade.api.sale.PayInfoApi/1.0.0/uploadPosInfo")
    Observable<NetResponse<SimpleBooleanResponse>> uploadPosInfo(@Field("json") String posInfoDTO);
}
