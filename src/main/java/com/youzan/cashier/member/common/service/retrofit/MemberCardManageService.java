package com.youzan.cashier.member.common.service.retrofit;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 店铺的会员卡列表、会员持有的卡
 */
public interface MemberCardManageService {

    @GET("sz.oa.member.api.MemberCardApi/1.0.0/findCards")
    Observable<NetCacheResponse<NetResponse<SimpleListResponse<MemberCardAddEntity>>>> queryCardList(@Query("json") String json);

    @GET("sz.oa.member.api.MemberCardApi/1.0.0/findCustomerCards")
    Observable<NetCacheResponse<NetResponse<List<MemberPrivateCard>>>> queryAdminCards(@Query("json") String json);
}
