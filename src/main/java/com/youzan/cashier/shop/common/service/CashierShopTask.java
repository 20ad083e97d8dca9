/*
 * Wraps the shop endpoints of CashierShopService in Observables that callers subscribe to. Each
 * method builds a fresh service from NetSZServiceFactory, calls one endpoint, and composes a
 * NetTransformer, which by its types turns an Observable of NetResponse<T> into an Observable of
 * T. Request data is serialized with Gson into a single json string argument. tempBindShop also
 * gathers the stored device token and, on POS terminals, the serial number. The class keeps no
 * state apart from its log tag, so its methods can be called in any order.
 */
package com.youzan.cashier.shop.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.core.AppDelegate;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CashierShopEntity;
import com.youzan.cashier.core.http.entity.SelectShop;
import com.youzan.cashier.core.http.entity.SimpleCashierShopEntity;
import com.youzan.cashier.core.http.entity.request.CashierShopParams;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.shop.common.service.retrofit.CashierShopService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public final class CashierShopTask {

    private static final String TAG = CashierShopTask.class.getSimpleName();

    public Observable<List<SimpleCashierShopEntity>> getShopList() {
        return NetSZServiceFactory
                .createService(CashierShopService.class)
                .findShopList()
                .compose(new NetTransformer<List<SimpleCashierShopEntity>>());
    }

    /**
     * Each id is turned into a string with "" + before it goes into the map. With aid 12, bid 3
     * and shopId 7, the object sent holds "aid":"12", "bid":"3" and "shopId":"7" next to
     * deviceToken and, when present, deviceSn. Key order follows HashMap iteration, not insertion
     * order.
     */
    public Observable<SelectShop> tempBindShop(final int aid, final int bid, final int shopId) {
        Map<String, String> params = new HashMap<>();
        params.put("aid", "" + aid);
        params.put("bid", "" + bid);
        params.put("shopId", "" + shopId);
        params.put("deviceToken",
                BaseSharedPreferences.getInstance().getValue("device_token", String.class));
        // device type "1" is a POS terminal, which also sends its serial number
        if (AppDelegate.getInstance().getDeviceType().equals("1")) {
            params.put("deviceSn", AppDelegate.getInstance().getDeviceSn());
            LogUtil.logErrorTagged(TAG, "pos");
        } else {
            LogUtil.logErrorTagged(TAG, "not pos");
        }
        // The map is wrapped in a one-element list, so Gson writes a JSON array holding one object
        // rather than a bare object.
        List<Map<String, String>> paramList = new ArrayList<>();
        paramList.add(params);
        String json = new Gson().toJson(paramList);
        return NetSZServiceFactory
                .createService(CashierShopService.class)
                .tempBindShop(json)
                .compose(new NetTransformer<SelectShop>());
    }

    /**
     * The whole params object is serialized with Gson and sent as the json query parameter of a
     * GET, not in a request body.
     */
    public Observable<CashierShopEntity> bindShop(CashierShopParams params) {
        String json = new Gson().toJson(params);
        return NetSZServiceFactory
                .createService(CashierShopService.class)
                .bindShop(json)
                .compose(new NetTransformer<CashierShopEntity>());
    }

    public Observable<Boolean> checkAccept(String adminId) {
        return NetSZServiceFactory
                .createService(CashierShopService.class)
                .checkAccept(adminId)
                .compose(new NetTransformer<Boolean>());
    }

    public Observable<List<SimpleCashierShopEntity>> getOnlineShopList() {
        return NetSZServiceFactory
                .createService(CashierShopService.class)
                .findOnlineShopList()
                .compose(new NetTransformer<List<SimpleCashierShopEntity>>());
    }

    public Observable<CashierShopEntity> createShop(CashierShopParams createParam) {
        String json = new Gson().toJson(createParam);
        return NetSZServiceFactory
                .createService(CashierShopService.class)
                .createShop(json)
                .compose(new NetTransformer<CashierShopEntity>());
    }

    public Observable<Boolean> checkCreate(String adminId) {
        return NetSZServiceFactory
                .createService(CashierShopService.class)
                .checkCreate(adminId)
                .compose(new NetTransformer<Boolean>());
    }
}
