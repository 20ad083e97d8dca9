/*
 * Wraps the shift-handover endpoints of HandOverService as Rx streams. Each method creates the
 * service from NetSZServiceFactory. Any request parameters go into a map serialized by
 * JsonUtil.toJson. Each result is composed with a NetTransformer typed to the expected entity.
 * RemoteApi uses these methods for the handover switch, the on-duty check and creating a handover.
 */
package com.youzan.cashier.main.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;
import com.youzan.cashier.main.common.service.retrofit.HandOverService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class HandOverTask {
    public Observable<HandOverSettings> getHandOverSettings() {
        return NetSZServiceFactory.createService(HandOverService.class)
                .getHandOverSettings()
                .compose(new NetTransformer<HandOverSettings>());
    }

    public Observable<HandOverDetail> getHandOverDetail(String workId) {
        // The work id is the only request parameter.
        Map<String, Object> map = new HashMap<>();
        map.put("workId", workId);
        String json = JsonUtil.toJson(map);
        return NetSZServiceFactory.createService(HandOverService.class)
                .getHandOverDetail(json)
                .compose(new NetTransformer<HandOverDetail>());
    }

    public Observable<HandOverDetail> createHandOver(String endTime, boolean isOffDuty) {
        // endTime is sent as endDate, and the off-duty flag as status 1, otherwise 0;
        // createHandOver(t, true) sends endDate t with status 1.
        Map<String, Object> map = new HashMap<>();
        map.put("endDate", endTime);
        map.put("status", isOffDuty ? 1 : 0);
        String json = JsonUtil.toJson(map);
        return NetSZServiceFactory.createService(HandOverService.class)
                .createHandover(json)
                .compose(new NetTransformer<HandOverDetail>());
    }

    public Observable<Object> setHandOverEnabled(boolean enabled) {
        Map<String, Object> map = new HashMap<>();
        // The flag goes out as the integer 1 or 0, the same encoding HandOverSettings keeps in its
        // int field.
        map.put("enable", enabled ? 1 : 0);
        String json = JsonUtil.toJson(map);
        return NetSZServiceFactory.createService(HandOverService.class)
                .setHandOverSettings(json)
                .compose(new NetTransformer<Object>());
    }

    public Observable<OnDutyEntity> getOnDuty() {
        return NetSZServiceFactory.createService(HandOverService.class)
                .getOnDuty()
                .compose(new NetTransformer<OnDutyEntity>());
    }


}
