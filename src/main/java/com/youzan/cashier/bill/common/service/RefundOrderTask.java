/*
 * Builds request bodies for refund and return calls and returns Observables from the refund,
 * return-order and order services. submitRefund turns a RefundOrderSelectInfo into a JSONObject
 * and adds per-item lines only for returnType 2. The three query methods either read the shop from
 * shared preferences or take just the order number, and they use the caching transformer, while
 * submitRefund and checkOrderRefundable use the plain one. The methods hold no shared state.
 */
package com.youzan.cashier.bill.common.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.service.OrderService;
import com.youzan.cashier.bill.common.service.retrofit.RefundService;
import com.youzan.cashier.core.http.service.ReturnOrderService;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundOrderGroup;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.http.entity.RefundSearchFilter;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class RefundOrderTask {
    /***
     * @param info 选中的退款信息
     */
    public Observable<ReturnCashEntity> submitRefund(RefundOrderSelectInfo info) {
        JSONObject params = new JSONObject();
        try {
            params.put("refundAmount", info.amount);
            params.put("refundType", info.payment);
            params.put("returnType", info.orderType);
            params.put("sourceOrderNo", info.discountInfo);
            params.put("remark", "");
            params.put("reason", info.flowNo);
            // type is fixed at 10 and remark at an empty string for every refund.
            params.put("type", 10);
            // The selected-item count is passed as a string through
            // AmountUtil.parseYuanToThousandths, the same conversion used below for each item's
            // selectNum.
            params.put("productTypeNum", AmountUtil.
                    parseYuanToThousandths(String.valueOf(info.getSelectedItemCount())));
            if (info.orderType == 2) {
                //returnType 为 2 时附带 returnItems
                JSONArray itemArray = new JSONArray();

                for (int index = 0; index < info.saleItems.size(); index++) {
                    SaleItems saleItems = info.saleItems.get(index);
                    // Only items with a positive selectAmount are sent, so returnItems can end up
                    // as an empty array.
                    if (saleItems.selectAmount > 0) {
                        JSONObject item = new JSONObject();
                        // For productType 10 the stored amount is sent unchanged; every other type
                        // sends selectNum through parseYuanToThousandths.
                        if (saleItems.productType == 10) {
                            item.put("amount", saleItems.amount);
                        } else {
                            item.put("amount", AmountUtil.
                                    parseYuanToThousandths(String.valueOf(saleItems.selectNum)));
                        }
                        item.put("casePrice", saleItems.casePrice);
                        item.put("productName", saleItems.productName);
                        item.put("productSkuId", saleItems.productSkuId);
                        item.put("productType", saleItems.productType);
                        item.put("refundAmount", saleItems.selectAmount);
                        item.put("skuNo", saleItems.skuNo);
                        item.put("specifications", saleItems.specifications);
                        item.put("unit", saleItems.unit);

                        itemArray.put(item);
                    }
                }
                params.put("returnItems", itemArray);
            }
        } catch (Exception ignore) {
        }
        return NetSZServiceFactory.createService(ReturnOrderService.class)
                .returnAndRefund(params.toString())
                .compose(new NetTransformer<>());
    }

    public Observable<SimpleListResponse<RefundOrderGroup>> queryRefundOrders(
            RefundSearchFilter filter, int pageNo) {
        // Uses getValueOrDefault with ShopInfo.class, where BillTask uses getValueWithDefault; in
        // both cases an empty ShopInfo is the fallback.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                .getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        Map<String, Object> queryBody = new HashMap<>();
        queryBody.put("bid", shopInfo.getBid());
        queryBody.put("shopId", shopInfo.getShopID());
        queryBody.put("pageNo", pageNo);
        if (filter != null) {
            // A status of 0 or below means no status filter, and search is sent only when
            // non-empty; both sit at the top level with no nested filter object.
            if (filter.status > 0) {
                queryBody.put("status", filter.status);
            }
            if (!TextUtils.isEmpty(filter.search)) {
                queryBody.put("search", filter.search);
            }
        }
        String body = JsonUtil.toJson(queryBody);
        return NetSZServiceFactory.createService(RefundService.class)
                .findGroupedRefunds(body)
                .compose(new NetTransformerWithCache<>());
    }

    /**
     * Looks up one refund by order number, scoped by the stored shop's bid and shopId.
     */
    public Observable<RefundOrder> queryRefundOrder(String orderNo) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                .getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        Map<String, Object> queryBody = new HashMap<>();
        queryBody.put("bid", shopInfo.getBid());
        queryBody.put("shopId", shopInfo.getShopID());
        queryBody.put("orderNo", orderNo);
        String body = JsonUtil.toJson(queryBody);
        return NetSZServiceFactory.createService(RefundService.class)
                .findRefundDetailByOrderNo(body)
                .compose(new NetTransformerWithCache<>());
    }

    public Observable<ReturnCashEntity> queryReturnCash(String orderNo) {
        // The body is a JSON array holding one object, e.g. [{"sourceOrderNo":"<orderNo>"}],
        // serialized with Gson rather than JsonUtil.
        Map<String, String> queryBody = new HashMap<>();
        List<Object> info = new ArrayList<>();
        queryBody.put("sourceOrderNo", orderNo);
        info.add(queryBody);

        String body = new Gson().toJson(info);
        return NetSZServiceFactory.createService(ReturnOrderService.class)
                .getReturnRefundDetail(body)
                .compose(new NetTransformerWithCache<>());
    }

    public Observable<SimpleBooleanResponse> checkOrderRefundable(String orderNo) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                .getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        // The body is a positional JSON array of bid, shopId and order number; concatenation with
        // "" turns shopId into a string, so all three entries are strings.
        List<String> queryBody = new ArrayList<>();
        queryBody.add(shopInfo.getBid());
        queryBody.add("" + shopInfo.getShopID());
        queryBody.add(orderNo);
        String body = JsonUtil.toJson(queryBody);
        // The array goes to OrderService.cancelOrder through the non-caching transformer.
        return NetSZServiceFactory.createService(OrderService.class)
                .cancelOrder(body)
                .compose(new NetTransformer<>());
    }
}
