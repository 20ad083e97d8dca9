/*
 * Retrofit endpoints for fetching permissions. Each one POSTs a form with a single json field and
 * emits the parsed BaseResponse: getStaffPerms yields a staff entity and getBizPerms a list of biz
 * entities.
 */
package com.youzan.bizperm.http;

import com.youzan.bizperm.http.entity.BaseResponse;
import com.youzan.bizperm.http.entity.BizPermEntity;
import com.youzan.bizperm.http.entity.StaffPermEntity;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface PermService {

    @FormUrlEncoded
    @POST("sz.oa.staff.api.StaffOpenService/1.0.0/getPerms")
    Observable<BaseResponse<StaffPermEntity>> getStaffPerms(@Field("json") String param);

    @FormUrlEncoded
    @POST("sz.oa.menu.api.MenuApi/1.0.0/find")
    Observable<BaseResponse<List<BizPermEntity>>> getBizPerms(@Field("json") String param);

}
