package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ActivitiesListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.service.ActivitiesService;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class ActivitiesTask {

    public Observable<SimpleListResponse<ActivitiesListItem>> fetchActivities(int page, int size, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        params.put("type", type);
        return NetSZServiceFactory.createService(ActivitiesService.class)
                .findAllActivities(JsonUtil.toJson(params))
                .compose(new NetTransformerWithCache<SimpleListResponse<ActivitiesListItem>>());
    }
}
