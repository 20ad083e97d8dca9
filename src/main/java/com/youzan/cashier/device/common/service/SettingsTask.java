/*
 * Loads the receipt print template from the shop's receipt settings. The service reply passes
 * through NetTransformerWithCache, then a map step takes the PrintTemplateEntity out of the
 * ShopSettings wrapper by its class.
 */
package com.youzan.cashier.device.common.service;

import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ShopSettings;
import com.youzan.cashier.device.common.service.entity.PrintTemplateEntity;
import com.youzan.cashier.device.common.service.retrofit.DeviceService;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import rx.Observable;
import rx.functions.Func1;

public class SettingsTask {

    public Observable<PrintTemplateEntity> loadPrintTemplate() {
        return NetSZServiceFactory.createService(DeviceService.class)
                .getReceiptSetting()
                .compose(new NetTransformerWithCache())
                .map(new Func1<ShopSettings<PrintTemplateEntity>, PrintTemplateEntity>() {
                    @Override
                    public PrintTemplateEntity call(ShopSettings<PrintTemplateEntity> settings) {
                        // A null settings object maps to a null template rather than throwing, so
                        // subscribers have to accept a null value.
                        return settings == null ? null : settings.getSetting(PrintTemplateEntity.class);
                    }
                });
    }
}
