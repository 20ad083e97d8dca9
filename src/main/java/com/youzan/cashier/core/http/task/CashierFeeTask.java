package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.service.CashierFeeService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class CashierFeeTask {

    private String shopParams() {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        return JsonUtil.toJson(params);
    }

    public Observable<CashierFee> getCashierFee() {
        return NetSZServiceFactory.createService(CashierFeeService.class)
                .findCashierFee(shopParams())
                .compose(new NetTransformerWithCache<CashierFee>());
    }

    public Observable<Object> updateCashierFee() {
        return NetSZServiceFactory.createService(CashierFeeService.class)
                .addPos(shopParams())
                .compose(new NetTransformer<Object>());
    }
}
