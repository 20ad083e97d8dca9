package com.youzan.cashier.order.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PosInfoUploadTask {

    public Observable<SimpleBooleanResponse> uploadPosInfo(String importantInfo, String bulletScreenInfo) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                "shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        params.put("importantInfo", importantInfo);
        params.put("bulletScreenInfo", bulletScreenInfo);
        String dataStr = JsonUtil.toJson(params);

        return NetSZServiceFactory.createService(PosInfoUploadService.class)
                .uploadPosInfo(dataStr)
                .compose(new NetTransformer<SimpleBooleanResponse>());
    }
}
