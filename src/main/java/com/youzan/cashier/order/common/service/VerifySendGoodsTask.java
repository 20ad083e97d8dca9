package com.youzan.cashier.order.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.VerifySendGoodsAll;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class VerifySendGoodsTask {

    private String params(String qrCode) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                "shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        params.put("code", qrCode);
        return JsonUtil.toJson(params);
    }

    public Observable<VerifySendGoodsAll> querySendGoods(String qrCode) {
        return NetSZServiceFactory.createService(VerifySendGoodsService.class)
                .querySendGoods(params(qrCode))
                .compose(new NetTransformer<VerifySendGoodsAll>());
    }

    public Observable<Boolean> verifySendGoods(String qrCode) {
        return NetSZServiceFactory.createService(VerifySendGoodsService.class)
                .verifySendGoods(params(qrCode))
                .compose(new NetTransformer<SimpleBooleanResponse>())
                .map(new Func1<SimpleBooleanResponse, Boolean>() {
                    @Override
                    public Boolean call(SimpleBooleanResponse response) {
                        return response.result;
                    }
                });
    }
}
