/*
 * Builds payment requests for the pay and order services and returns each as an RxJava Observable
 * composed with NetTransformer. Most methods put the request fields in a map, turn it into one
 * JSON string with JsonUtil, and pass that string to a service created by NetSZServiceFactory.
 * Several methods read the stored shop under "shop_info" from BaseSharedPreferences to supply bid
 * and shopId. doPay is the shared submitPay path: payByDefaultChannel, payWithChange and
 * reportThirdPay2 differ only in the change, payCode, channel and bank account type they hand it.
 * The class keeps no state apart from its log tag.
 */
package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.CheckPayDiagnoseResult;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderPayResult;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.core.http.service.OrderService;
import com.youzan.cashier.core.http.service.PayService;
import com.youzan.cashier.core.pay.PosPayManager;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.core.util.ShopUtil;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class PayTask {
    /**
     * Tag for LogUtil debug lines, taken from the simple class name, so it reads "PayTask".
     */
    private final static String tag = PayTask.class.getSimpleName();

    /**
     * Sends one submitPay request. bankAccount is a type that ShopUtil.getBankAccountId turns into
     * the id that is sent, while channel is sent exactly as given. money and change are longs
     * passed through unchanged.
     */
    private Observable<PayResult> doPay(String orderNo, long money, long change,
                                        String payCode, int channel, int bankAccount) {
        LogUtil.logDebugTagged(tag, "pay() called with: orderNo = ["
                + orderNo + "], money = [" + money + "], change = ["
                + change + "], payCode = [" + payCode + "], channel = ["
                + channel + "], accountType = [" + bankAccount + "]");
        // When no shop is stored, a new ShopInfo is used, so bid and shopId carry that object's
        // defaults instead of failing here.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                "shop_info", new ShopInfo());

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        params.put("bankAccountId", ShopUtil.getBankAccountId(bankAccount));
        params.put("sourceOrderNo", orderNo);
        // sourceOrderType goes out as the string "10" here. queryPayResult and createPayQrCode
        // send it as the integer 10, so the JSON differs between the two ("10" versus 10).
        params.put("sourceOrderType", "10");
        params.put("payCode", payCode);
        params.put("money", money);
        params.put("change", change);
        params.put("channel", channel);
        String dataStr = JsonUtil.toJson(params);

        return NetSZServiceFactory.createService(PayService.class)
                .submitPay(dataStr)
                .compose(new NetTransformer<PayResult>());
    }

    /**
     * Sends channel 41, the order member's uid and the order's getRoundedToByFen amount.
     * order.localMember must be non-null, or reading uid throws NullPointerException.
     */
    public Observable<CheckPayDiagnoseResult> checkPayDiagnose(
            Order order) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("adminId", order.localMember.uid);
        params.put("channel", 41);
        params.put("money", order.getRoundedToByFen());
        String dataStr = JsonUtil.toJson(params);
        
        return NetSZServiceFactory.createService(PayService.class)
                .diagnosePay(dataStr)
                .compose(new NetTransformer<CheckPayDiagnoseResult>());
    }
    
    /**
     * Fixes change at 0 and uses the bank account id for type 106, with the same rounded amount as
     * checkPayDiagnose, and sends the request to PayService.queryPay. Unlike doPay, it sends no
     * bid, shopId or channel.
     */
    public Observable<PayResult> payWithSmsCode(
            Order order, String smsCode) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("change", 0);
        params.put("bankAccountId", ShopUtil.getBankAccountId(106));
        params.put("sourceOrderNo", order.orderNo);
        params.put("money", order.getRoundedToByFen());
        params.put("smsCode", smsCode);
        String dataStr = JsonUtil.toJson(params);
        
        return NetSZServiceFactory.createService(PayService.class)
                .queryPay(dataStr)
                .compose(new NetTransformer<PayResult>());
    }

    /**
     * The argument goes straight to PayService.checkPayResult without being wrapped in JSON.
     * reportPayResult relies on this and passes a finished JSON string here.
     */
    public Observable<SimpleBooleanResponse> cancelOrderPay(String qrCode) {
        return NetSZServiceFactory.createService(PayService.class)
                .checkPayResult(qrCode)
                .compose(new NetTransformer<SimpleBooleanResponse>());
    }

    public Observable<PayResult> payByDefaultChannel(String orderNo, long money) {
        // Sends no change and an empty payCode. The channel is read from
        // PosPayManager.getPayChannelType() at call time, and the bank account type is 104.
        return doPay(orderNo, money, 0, "", PosPayManager.getPayChannelType(), 104);
    }

    public Observable<PayResult> payWithChange(String orderNo, long money, long change) {
        // Uses the fixed channel 1 and bank account type 201. For example, money 10000 with change
        // 500 sends both values as given.
        return doPay(orderNo, money, change, "", 1, 201);
    }

    public Observable<PayResult> reportThirdPay2(String orderNo, long receiveMoney, String payCode, int bankAccount) {
        LogUtil.logDebugTagged(tag, "reportThirdPay() called with: orderNo = ["
                + orderNo + "], receiveMoney = [" + receiveMoney + "], payCode = ["
                + payCode + "], accountType = [" + bankAccount + "]");

        // Stays 0 for any type not listed below. For example, reportThirdPay2("A1", 500, "c", 102)
        // calls doPay("A1", 500, 0, "c", 11, 102), while type 101 would be sent with channel 0.
        int channel = 0;

        // map the bank account type to its pay channel
        if (bankAccount == 103) {
            channel = 21;
        } else if (bankAccount == 102) {
            channel = 11;
        } else if (bankAccount == 105) {
            channel = 2;
        } else if (bankAccount == 107) {
            channel = 4;
        }
        return doPay(orderNo, receiveMoney, 0, payCode, channel, bankAccount);
    }

    public Observable<SimpleBooleanResponse> reportPayResult(String seq, String outNo, String cardNo, int payChannel, int status) {
        // The five result fields are turned into JSON and sent through cancelOrderPay, which means
        // they reach PayService.checkPayResult.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("seq", seq);
        params.put("outNo", outNo);
        params.put("cardNo", cardNo);
        params.put("payChannel", payChannel);
        params.put("status", status);

        String pramasString = JsonUtil.toJson(params);
        return cancelOrderPay(pramasString);
    }

    public Observable<Object> sendSmsCode(Order order) {
        // Sends to the order member's mobile with an empty countryCode and type 1. The reply stays
        // untyped as Object.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("countryCode", "");
        params.put("mobile", order.localMember.mobile);
        params.put("type", 1);

        String data = JsonUtil.toJson(params);

        return NetSZServiceFactory.createService(PayService.class).sendValidateSms(data).compose(new NetTransformer<Object>());
    }

    public Observable<SimpleBooleanResponse> queryPayResult(String orderNo) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                "shop_info", new ShopInfo());
        // Sends bid, shopId, the order number and the integer sourceOrderType 10 to
        // PayService.cancelPay.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        params.put("sourceOrderNo", orderNo);
        params.put("sourceOrderType", 10);
        String dataStr = JsonUtil.toJson(params);

        return NetSZServiceFactory.createService(PayService.class).cancelPay(dataStr).compose(new NetTransformer<SimpleBooleanResponse>());
    }

    public Observable<QrCode> createPayQrCode(String orderNo, long money) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                "shop_info", new ShopInfo());
        // Asks findQrCode for a code covering this order and amount. The bank account id comes
        // from type 101.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        params.put("bankAccountId", ShopUtil.getBankAccountId(101));
        params.put("sourceOrderNo", orderNo);
        params.put("sourceOrderType", 10);
        params.put("money", money);
        String dataStr = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(PayService.class)
                .findQrCode(dataStr)
                .compose(new NetTransformer<QrCode>());
    }

    public Observable<QrCode> queryQrCode(String orderNo) {
        // Sends only the orderNo, with no shop fields.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderNo", orderNo);
        String dataStr = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(PayService.class)
                .findTableCardQrCodeWithAmount(dataStr)
                .compose(new NetTransformer<QrCode>());
    }

    public Observable<OrderPayResult> queryOrderPayResult(String orderNo) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                "shop_info", new ShopInfo());
        // This endpoint takes a positional JSON array, so the order is fixed as bid, shopId,
        // orderNo. Appending "" turns shopId into text; for example, 12 becomes "12".
        List<Object> params = new ArrayList<Object>();
        params.add(shopInfo.getBid());
        params.add(shopInfo.getShopID() + "");
        params.add(orderNo);
        String dataStr = JsonUtil.toJson(params);

        return NetSZServiceFactory.createService(OrderService.class)
                .findPayResultByOrderNo(dataStr)
                .compose(new NetTransformer<OrderPayResult>());
    }
}
