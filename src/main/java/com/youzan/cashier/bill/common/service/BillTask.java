/*
 * Builds request bodies for the bill service and returns Observables for them: queryBills reads
 * the current shop from shared preferences, nests the filter fields under "filter" and goes
 * through the caching transformer, while exportBills serializes the request as it stands and uses
 * the plain one.
 */
package com.youzan.cashier.bill.common.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.bill.common.service.retrofit.BillService;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.BillExportEntity;
import com.youzan.cashier.core.http.entity.BillGroup;
import com.youzan.cashier.core.http.entity.BillSearchFilter;
import com.youzan.cashier.core.http.entity.request.BillExportRequest;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class BillTask {
    public Observable<SimpleListResponse<BillGroup>> queryBills(
        BillSearchFilter filter, int pageNum) {
        // Falls back to an empty ShopInfo when nothing is stored, so bid and shopId take whatever
        // its defaults give instead of failing.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
            .getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> queryBody = new HashMap<>();
        queryBody.put("bid", shopInfo.getBid());
        queryBody.put("shopId", shopInfo.getShopID());
        queryBody.put("pageNo", pageNum);

        Map<String, Object> filterBody = new HashMap<>();
        // status 30 is sent on every query, with or without a filter, so even a null filter still
        // produces a one-entry filter object.
        filterBody.put("status", 30);
        if (filter != null) {
            // search goes into the top-level body, unlike the other criteria, which go inside the
            // nested filter.
            if (!TextUtils.isEmpty(filter.search)) {
                queryBody.put("search", filter.search);
            }
            if (!TextUtils.isEmpty(filter.bankAccountId)) {
                filterBody.put("bankAccountId", filter.bankAccountId);
            }
            // Times of zero or below are left out, so 0 means no bound; sourceOrderType 0 likewise
            // means no type filter.
            if (filter.beginTime > 0) {
                filterBody.put("beginTime", filter.beginTime);
            }
            if (filter.endTime > 0) {
                filterBody.put("endTime", filter.endTime);
            }
            if (!TextUtils.isEmpty(filter.code)) {
                filterBody.put("code", filter.code);
            }
            if (!TextUtils.isEmpty(filter.operatorId)) {
                filterBody.put("operatorId", filter.operatorId);
            }
            if (!TextUtils.isEmpty(filter.buyerId)) {
                filterBody.put("buyerId", filter.buyerId);
            }
            if (filter.sourceOrderType != 0) {
                filterBody.put("sourceOrderType", filter.sourceOrderType);
            }
        }

        queryBody.put("filter", filterBody);
        String body = JsonUtil.toJson(queryBody);
        // Results pass through NetTransformerWithCache, unlike exportBills.
        return NetSZServiceFactory.createService(BillService.class)
            .findGroupedBills(body)
            .compose(new NetTransformerWithCache<>());
    }

    public Observable<BillExportEntity> exportBills(BillExportRequest request) {
        return NetSZServiceFactory.createService(BillService.class)
            .exportBill(new Gson().toJson(request))
            .compose(new NetTransformer<>());
    }
}
