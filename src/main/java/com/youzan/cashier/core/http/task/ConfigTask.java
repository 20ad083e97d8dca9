package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.entity.PrintSettings;
import com.youzan.cashier.core.http.entity.ShopSettings;
import com.youzan.cashier.core.http.service.CashierSettingService;
import com.youzan.cashier.core.http.service.ConfigService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.HashMap;
import java.util.Map;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ConfigTask {

    private static final String NOTIFY_SETTING_TYPE = "notify";

    private Map<String, Object> shopParams() {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        return params;
    }

    public Observable<List<BankAccount>> getBankAccounts() {
        return NetSZServiceFactory.createService(ConfigService.class)
                .findBankAccounts(JsonUtil.toJson(shopParams()))
                .compose(new NetTransformerWithCache<List<BankAccount>>());
    }

    public Observable<ShopSettings<PrintSettings>> getPrintSettings() {
        Map<String, Object> params = shopParams();
        params.put("type", ShopSettings.SETTING_TYPE_SHOPPINGRECEIPT);
        return NetSZServiceFactory.createService(ConfigService.class)
                .findPrintSettings(JsonUtil.toJson(params))
                .compose(new NetTransformerWithCache<ShopSettings<PrintSettings>>());
    }

    public Observable<ShopSettings<CashierSetting>> getCashierSettings() {
        Map<String, Object> params = shopParams();
        params.put("type", ShopSettings.SETTING_TYPE_CASHIER);
        return NetSZServiceFactory.createService(CashierSettingService.class)
                .findSettingsByType(JsonUtil.toJson(params))
                .compose(new NetTransformerWithCache<ShopSettings<CashierSetting>>());
    }

    public Observable<ShopSettings<CashierSetting>> saveCashierSetting(CashierSetting setting) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        ShopSettings<CashierSetting> settings = new ShopSettings<>();
        settings.bid = shopInfo.getBid();
        settings.shopId = shopInfo.getShopID();
        settings.type = ShopSettings.SETTING_TYPE_CASHIER;
        settings.setSetting(setting);
        return NetSZServiceFactory.createService(CashierSettingService.class)
                .updateSettings(JsonUtil.toJson(settings))
                .compose(new NetTransformer<ShopSettings<CashierSetting>>());
    }

    public Observable<Integer> getSettingValue() {
        Map<String, Object> params = shopParams();
        params.put("type", NOTIFY_SETTING_TYPE);
        return NetSZServiceFactory.createService(CashierSettingService.class)
                .findStaffPrefer(JsonUtil.toJson(params))
                .compose(new NetTransformerWithCache<Map<String, Object>>())
                .map(new Func1<Map<String, Object>, Integer>() {
                    @Override
                    public Integer call(Map<String, Object> prefer) {
                        Object value = prefer == null ? null : prefer.get("value");
                        return value == null ? 0 : Double.valueOf(value.toString()).intValue();
                    }
                });
    }

    public Observable<Object> updateSettingValue(int value) {
        Map<String, Object> params = shopParams();
        params.put("type", NOTIFY_SETTING_TYPE);
        params.put("value", value);
        return NetSZServiceFactory.createService(CashierSettingService.class)
                .updateStaffPrefer(JsonUtil.toJson(params))
                .compose(new NetTransformer<Object>());
    }
}
