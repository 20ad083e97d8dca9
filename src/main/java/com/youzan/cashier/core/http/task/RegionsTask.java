/*
 * Looks up regions for an area code by sending a one-element JSON array to
 * RegionService.getAllRegions and returning the RegionEntity reply as an Observable.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.RegionEntity;
import com.youzan.cashier.core.http.service.RegionService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RegionsTask {
    public Observable<RegionEntity> queryRegions(String areaCode) {
        // The endpoint takes a positional array, so an areaCode of "100" is sent as ["100"].
        List<Object> params = new ArrayList<Object>();
        params.add(areaCode);
        String dataStr = JsonUtil.toJson(params);

        return NetSZServiceFactory.createService(RegionService.class)
                .getAllRegions(dataStr)
                .compose(new NetTransformer<RegionEntity>());
    }
}
