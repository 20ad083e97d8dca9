package com.youzan.cashier.device.common.service.retrofit;

import com.youzan.cashier.core.http.entity.ShopSettings;
import com.youzan.cashier.device.common.service.entity.PrintTemplateEntity;
import com.youzan.mobile.zannet.response.NetCacheResponse;
import com.youzan.mobile.zannet.response.NetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface DeviceService {

    /**
     * 绑定设备
     *
     * @param json [设备码, 商户名]
     * @return 是否绑定成功
     */
    @FormUrlEncoded
    @POST("sz.oa.device.DeviceApi/1.0.0/bindDevice")
    Observable<NetResponse<Boolean>> bindDevice(@Field("json") String json);

    /**
     * 店铺的小票模板
     */
    @GET("sz.trade.api.SettingApi/1.0.0/findReceiptSetting")
    Observable<NetCacheResponse<NetResponse<ShopSettings<PrintTemplateEntity>>>> getReceiptSetting();
}
