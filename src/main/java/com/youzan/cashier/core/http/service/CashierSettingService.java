/*
 * Retrofit service for payment settings and per-staff preference settings, all sent as POST forms
 * whose single field json carries the request. The two reads come wrapped in NetCacheResponse,
 * while the two updates return a plain NetResponse. findSettingsByType calls the same findByType
 * endpoint as ConfigService.findPrintSettings. The setting type inside the JSON decides which
 * settings come back, so each method fixes the payload type it expects.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.entity.ShopSettings;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface CashierSettingService {
    /**
     * 根据设置类型查询业务设置（收款设置）
     *
     * @param json 请求json数据
     * @return 收款设置信息
     */
    @FormUrlEncoded
    @POST("sz.trade.api.SettingApi/1.0.0/findByType")
    Observable<NetCacheResponse<NetResponse<ShopSettings<CashierSetting>>>> findSettingsByType(@Field("json") String json);

    /**
     * 更新收款设置
     *
     * @param json 更新收款设置数据
     * @return 更新的收款设置
     */
    @FormUrlEncoded
    @POST("sz.trade.api.SettingApi/1.0.0/update")
    Observable<NetResponse<ShopSettings<CashierSetting>>> updateSettings(@Field("json") String json);

    /**
     * 收银台根据设置类型获取用户偏好设置
     *
     * @return 返回数据
     */
    @FormUrlEncoded
    @POST("sz.oa.staff.api.StaffPreferApi/1.0.0/getByType")
    Observable<NetCacheResponse<NetResponse<Map<String, Object>>>> findStaffPrefer(@Field("json") String json);

    /**
     * 修改用户偏好设置
     *
     * @return 返回数据
     */
    @FormUrlEncoded
    @POST("sz.oa.staff.api.StaffPreferApi/1.0.0/update")
    Observable<NetResponse<Object>> updateStaffPrefer(@Field("json") String json);
}
