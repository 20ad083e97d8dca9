package com.youzan.cashier.member.common.service.retrofit;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 会员卡新建、编辑
 */
public interface MemberCardService {

    @GET("sz.oa.member.api.MemberCardApi/1.0.0/addCard")
    Observable<NetResponse<MemberCardAddEntity>> addCard(@Query("json") String json);

    @GET("sz.oa.member.api.MemberCardApi/1.0.0/editCard")
    Observable<NetResponse<Integer>> addCardForId(@Query("json") String json);

    @GET("sz.oa.member.api.MemberCardApi/1.0.0/isCardServiceEnabled")
    Observable<NetResponse<Boolean>> isCardServiceEnabled();
}
