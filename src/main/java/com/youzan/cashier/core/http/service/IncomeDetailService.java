/*
 * Retrofit GET service that returns one page of income details. The JSON request is sent as the
 * json query parameter, and the items come wrapped in SimpleListResponse inside NetResponse and
 * NetCacheResponse.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.IncomeDetailListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IncomeDetailService {

    /**
     * 根据可提现无明细（收入明细）
     *
     * @param json 请求数据
     * @return 收入明细列表
     */
    @GET("sz.trade.api.asset.AssetInoutLogApi/1.0.0/findPage")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<IncomeDetailListItem>>>> findIncomeDetails(
            @Query("json") String json);
}
