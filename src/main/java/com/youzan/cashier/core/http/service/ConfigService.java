/*
 * Retrofit service that reads shop print settings and the shop's valid bank accounts. Each method
 * POSTs a JSON string in the form field json and returns an RxJava Observable wrapped in
 * NetCacheResponse and NetResponse. findPrintSettings shares the findByType endpoint with
 * CashierSettingService.findSettingsByType, so the type given in the JSON must match the
 * PrintSettings payload this method parses.
 */
package com.youzan.cashier.core.http.service;

import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.entity.PrintSettings;
import com.youzan.cashier.core.http.entity.ShopSettings;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ConfigService {
    /**
     * 根据设置类型获取店铺设置信息
     *
     * @param json 请求json数据
     * @return 打印相关设置
     */
    @FormUrlEncoded
    @POST("sz.trade.api.SettingApi/1.0.0/findByType")
    Observable<NetCacheResponse<NetResponse<ShopSettings<PrintSettings>>>> findPrintSettings(@Field("json") String json);

    /**
     * 根据商家ID获取商家有效的账户列表
     *
     * @param json shopId
     * @return 账户列表
     */
    @FormUrlEncoded
    @POST("sz.trade.api.BankAccountApi/1.0.0/findByShopId")
    Observable<NetCacheResponse<NetResponse<List<BankAccount>>>> findBankAccounts(
            @Field("json") String json);
}
