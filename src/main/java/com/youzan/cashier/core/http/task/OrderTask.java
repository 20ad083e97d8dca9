/*
 * Wraps the order endpoints: a quota check before payment, saving and updating orders, and looking
 * orders up by order number or pay detail number. Whole Order objects are serialized with Gson,
 * while lookups build small bodies with JsonUtil. Two calls take positional JSON arrays rather
 * than objects, so element order matters: bid, then shop id, then order number. Shop data comes
 * from the shop_info preference, with an empty ShopInfo as the fallback.
 */
package com.youzan.cashier.core.http.task;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.core.http.service.OrderService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class OrderTask {

    /**
     * Takes its body from createCheckoutParams and emits the reply as an untyped Object.
     */
    public Observable<Object> checkoutOrder(long checkMoney, int payType) {
        return NetSZServiceFactory.createService(OrderService.class)
                                  .checkQuotaPay(createCheckoutParams(checkMoney, payType))
                                  .compose(new NetTransformer<Object>());
    }

    public Observable<Order> createOrder(Order order) {
        String paramString = new Gson().toJson(order);
        return NetSZServiceFactory.createService(OrderService.class)
                                  .saveOrder(paramString)
                                  .compose(new NetTransformer<Order>());
    }

    public Observable<Order> getOrderDetail(String orderNo) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        List<String> paramList = new ArrayList<>();
        // Every element is sent as text because "" + converts bid and shop id, so a null bid
        // becomes the string "null". For example, bid "88", shop 3 and order "E1" give
        // ["88","3","E1"].
        paramList.add("" + shopInfo.getBid());
        paramList.add("" + shopInfo.getShopID());
        paramList.add(orderNo);
        String paramString = JsonUtil.toJson(paramList);
        return NetSZServiceFactory.createService(OrderService.class)
                                  .findOrderByOrderNo(paramString)
                                  .compose(new NetTransformerWithCache<Order>());
    }

    public Observable<Order> getOrderByPayDetailNo(String payDetailNo) {
        Map<String, Object> params = new HashMap<>();
        params.put("payDetailNo", payDetailNo);
        String paramString = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(OrderService.class)
                                  .findOrderByPayDetailNo(paramString)
                                  .compose(new NetTransformerWithCache<Order>());
    }

    public Observable<Order> updateOrder(Order order) {
        String paramString = new Gson().toJson(order);
        return NetSZServiceFactory.createService(OrderService.class)
                .updateOrder(paramString)
                .compose(new NetTransformer<Order>());
    }


    /**
     * Posts the same positional array as getOrderDetail to OrderService.cancelOrder, except that
     * bid is added as it is rather than through string concatenation.
     */
    public Observable<SimpleBooleanResponse> checkOrderStatus(String orderNo) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        List<Object> paramList = new ArrayList<>();
        paramList.add(shopInfo.getBid());
        paramList.add("" + shopInfo.getShopID());
        paramList.add(orderNo);
        String paramString = JsonUtil.toJson(paramList);
        return NetSZServiceFactory.createService(OrderService.class)
                .cancelOrder(paramString)
                .compose(new NetTransformer<SimpleBooleanResponse>());
    }

    /**
     * Wraps a single map of checkMoney and payType in a list, so the body is a one-element JSON
     * array such as [{"checkMoney":1500,"payType":2}]. The HashMap decides the key order.
     */
    private String createCheckoutParams(long checkMoney, int payType) {
        List<Map<String, Object>> paramList = new ArrayList<>();
        Map<String, Object> checkMoneyMap = new HashMap<>();
        checkMoneyMap.put("checkMoney", checkMoney);
        checkMoneyMap.put("payType", payType);
        paramList.add(checkMoneyMap);
        return new Gson().toJson(paramList);
    }
}
