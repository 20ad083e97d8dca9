/*
 * Wraps the income endpoints: balance, paged income details, per-record detail lookups and
 * statistics, each returning an observable from a service created by NetSZServiceFactory. The two
 * shop-scoped calls read bid and shop id from the shop_info preference. When bid is empty, they
 * show a params_error toast and return an empty observable instead of calling the server. The
 * lookups for income orders, return orders and withdraw bills share one body shape, an
 * inoutLogType code plus outBizNo, and differ only in that code and the service method.
 */
package com.youzan.cashier.core.http.task;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.IncomeDetailListItem;
import com.youzan.cashier.core.http.entity.IncomeWithDrawBalance;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.RequestIncomeDetail;
import com.youzan.cashier.core.http.entity.ResponseStatisticEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.http.entity.WithdrawBill;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.service.IncomeDetailService;
import com.youzan.cashier.core.http.service.IncomeService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class IncomeTask {

    public Observable<IncomeWithDrawBalance> getIncomeBalance(){
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        // The empty observable completes with no item and no error, so callers must handle a
        // missing result themselves.
        if (shopInfo == null || TextUtils.isEmpty(shopInfo.getBid())) {
            ToastUtil.show(R.string.params_error);
            return Observable.empty();
        }
        Map<String, Object> params = new HashMap<>();
        // bid is stored as text but sent as a number. Integer.valueOf throws NumberFormatException
        // if it is not a decimal integer within int range.
        params.put("bid", Integer.valueOf(shopInfo.getBid()));
        params.put("shopId", shopInfo.getShopID());
        String paramString = new Gson().toJson(params);
        return NetSZServiceFactory.createService(IncomeService.class)
                .getOnlineBalance(paramString)
                .compose(new NetTransformer<IncomeWithDrawBalance>());

    }

    public Observable<SimpleListResponse<IncomeDetailListItem>> getIncomeDetails(int pageNo, int pageSize) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info",new ShopInfo());
        if (shopInfo == null || TextUtils.isEmpty(shopInfo.getBid())) {
            ToastUtil.show(R.string.params_error);
            return Observable.empty();
        }
        // The endpoint takes a JSON array, so the single RequestIncomeDetail is wrapped in a
        // one-element list before Gson serializes it.
        List<RequestIncomeDetail> params = new ArrayList<>();
        RequestIncomeDetail params0 = new RequestIncomeDetail();
        params0.bid = Integer.valueOf(shopInfo.getBid());
        params0.pageSize = pageSize;
        params0.pageNo = pageNo;
        params0.shopId = shopInfo.getShopID();
        params.add(params0);
        String paramString = new Gson().toJson(params);
        return NetSZServiceFactory.createService(IncomeDetailService.class)
                .findIncomeDetails(paramString)
                .compose(new NetTransformerWithCache<SimpleListResponse<IncomeDetailListItem>>());
    }

    public Observable<Order> getIncomeOrder(String outBizNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("inoutLogType", 1);
        params.put("outBizNo", outBizNo);
        String paramString = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(IncomeService.class)
                .findOrderDetail(paramString)
                .compose(new NetTransformerWithCache<Order>());
    }

    public Observable<ReturnOrder> getReturnOrder(String outBizNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("inoutLogType", 5);
        params.put("outBizNo", outBizNo);
        String paramString = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(IncomeService.class)
                .findReturnOrderDetail(paramString)
                .compose(new NetTransformerWithCache<ReturnOrder>());
    }

    public Observable<WithdrawBill> getWithdrawBill(String outBizNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("inoutLogType", 10);
        params.put("outBizNo", outBizNo);
        String paramString = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(IncomeService.class)
                .findWithdrawBillDetail(paramString)
                .compose(new NetTransformerWithCache<WithdrawBill>());
    }


    /**
     * Passes the caller's JSON through unchanged, so the caller must build the whole statistics
     * request body.
     */
    public Observable<ResponseStatisticEntity> getIncomeStatistics(String requestJson) {
        return NetSZServiceFactory.createService(IncomeService.class)
                .findStatistic(requestJson)
                .compose(new NetTransformerWithCache<ResponseStatisticEntity>());
    }
}
