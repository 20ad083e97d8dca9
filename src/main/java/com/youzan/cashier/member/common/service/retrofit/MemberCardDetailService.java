package com.youzan.cashier.member.common.service.retrofit;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.response.SimpleChildResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 会员卡详情、启用/禁用/删除
 */
public interface MemberCardDetailService {

    @GET("sz.oa.member.api.MemberCardApi/1.0.0/getCardByAlias")
    Observable<NetCacheResponse<NetResponse<MemberCardAddEntity>>> getCardByAlias(@Query("json") String json);

    @GET("sz.oa.member.api.MemberCardApi/1.0.0/operateCard")
    Observable<NetResponse<SimpleChildResponse>> operateCard(@Query("json") String json);
}
