/*
 * Declares the Retrofit call that loads time-limited discount goods through a GET request.
 */
package com.youzan.cashier.goods.common.service.retrofit;

import com.youzan.cashier.core.http.entity.TimeLimitedDisEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TimeLimitedDiscountService {

    /**
     * Unlike the sync service, the json argument travels as a URL query parameter.
     */
    @GET("sz.trade.api.TimelimitedDiscountApi/1.0.0/getTimelimitedDiscountGoods")
    Observable<NetResponse<List<TimeLimitedDisEntity>>> fetchTimeLimitedDiscounts(@Query("json") String request);

}
