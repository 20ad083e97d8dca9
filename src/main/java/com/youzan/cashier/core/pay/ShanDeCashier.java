/*
 * Adapts the PosCore library to the app's ICashier interface. The constructor builds PosCore from
 * a module map that names the core app's package and service. swipeCard wraps a consume call in an
 * Observable. When subscribed, it emits one PayResult built from the returned PosResult and then
 * completes, or it emits the thrown exception as an error. SettingCallback, ShutdownOnSubscribe
 * and CancelConsumeOnSubscribe wrap query, shutdown and cancel-consume calls in the same
 * subscriber pattern, reaching posCore through an enclosing or referenced instance.
 */
package com.youzan.cashier.core.pay;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.jalrarix.pay.UnionPay.PosConfig;
import com.jalrarix.poscore.IPosCallBack;
import com.jalrarix.poscore.PosCore;
import com.jalrarix.poscore.impl.PosCoreFactory;
import com.youzan.cashier.support.core.ICashier;
import com.youzan.cashier.support.core.SwipeCardEntity;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.pay.channel_sdk.bean.PayResult;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;

public class ShanDeCashier implements ICashier {

    /**
     * Holds the same package and service class names that the constructor puts into the module
     * map.
     */
    private final static ComponentName SERVICE_COMPONENT = new ComponentName("cn.zenvavan.cashier",
            "com.jalrarix.cashiercoreapp.services.CoreAppService");

    private final Gson gson = new Gson();
    /**
     * Created once per instance in the constructor. It is package-private so the nested
     * OnSubscribe classes can reach it through their cashier field.
     */
    PosCore posCore;

    public ShanDeCashier(Context context) {
        // service package and class of the core app, keyed by config codes
        HashMap<String, String> modules = new HashMap<>();
        modules.put(PosConfig.KEY_PREFIX + "1100", "cn.zenvavan.cashier");
        modules.put(PosConfig.KEY_PREFIX + "1101", "com.jalrarix.cashiercoreapp.services.CoreAppService");
        posCore = PosCoreFactory.create(context, modules);
    }

    @Override
    public String getName() {
        return "Shan_De_Pay";
    }

    @Override
    public String getAddress() {
        // The device serial number serves as this cashier's address.
        return Build.SERIAL;
    }

    @Override
    public Observable<Object> swipeCard(final SwipeCardEntity entity) {
        // The map is filled when swipeCard is called, not at subscription, so later changes to
        // entity are not seen. The int amount goes in as a decimal string, for example 150 becomes
        // "150".
        final HashMap<String, String> params = new HashMap<>();
        params.put("orderNum", entity.getOrderNum());
        params.put("amount", Integer.toString(entity.getAmount()));
        return Observable
                .create(new Observable.OnSubscribe<Object>() {
                    @Override
                    public void call(Subscriber<? super Object> subscriber) {
                        try {
                            // consume runs synchronously inside the subscription, and its result
                            // is mapped straight away; the whole params map is also passed along.
                            PosCore.RXiaoFei rxFei = posCore.consume(params.get("amount"), params, callback);
                            // Any exception from consume or from the mapping skips this onNext and
                            // reaches the subscriber as onError.
                            subscriber.onNext(toPayResult(entity, rxFei));
                            subscriber.onCompleted();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        }
                    }
                })
                .compose(new RxUtil.SchedulerTransformer<>());
    }

    private PayResult toPayResult(SwipeCardEntity entity, PosCore.PosResult rxFei) {
        PayResult result = new PayResult();
        // The return code is fixed at "00" whenever consume returned without throwing. retInfo
        // carries every result field as JSON.
        result.setRetCode("00");
        result.setRetInfo(gson.toJson(rxFei.fields));
        result.setOrderNum(entity.getOrderNum());
        result.setCardNum(rxFei.cardNumber);
        result.setFee(rxFei.amount);
        result.setVoucher(rxFei.referenceNumber);
        return result;
    }

    @Override
    public Observable<Integer> getStatus() {
        // Always emits 0, whatever state the terminal is in.
        return Observable.just(0).compose(new RxUtil.SchedulerTransformer<>());
    }

    /**
     * Passed to consume and cancelConsume; both of its methods ignore every event.
     */
    IPosCallBack callback = new IPosCallBack() {

        @Override
        public void onResponse(int action, Object[] result) throws Exception {

        }

        @Override
        public void onMessage(String s) throws Exception {

        }
    };

    /**
     * An inner class, so it can use the enclosing instance's posCore. It emits query results to
     * the subscriber but never completes or errors the subscriber itself.
     */
    class SettingCallback implements IPosCallBack {

        private Subscriber<? super HashMap<String, String>> subscriber;
        private HashMap<String, String> settings;

        public SettingCallback(Subscriber<? super HashMap<String, String>> subscriber, HashMap<String, String> settings) {
            this.subscriber = subscriber;
            this.settings = settings;
        }

        @Override
        public void onResponse(int i, Object[] objects) throws Exception {
            // Only action 8 triggers a query with the stored settings map; all other actions are
            // ignored.
            if (i == 8) {
                HashMap<String, String> result = posCore.query(settings);
                subscriber.onNext(result);
            }
        }

        @Override
        public void onMessage(String s) throws Exception {

        }
    }

    /**
     * The params and cashier fields must be set before subscribing. With a null cashier the
     * inner-class creation throws, and that exception is delivered as onError.
     */
    static class ShutdownOnSubscribe implements Observable.OnSubscribe<Object> {

        HashMap params;
        ShanDeCashier cashier;

        @Override
        public void call(Subscriber<? super Object> subscriber) {
            try {
                ShanDeCashier.SettingCallback callback = cashier.new SettingCallback(subscriber, params);
                cashier.posCore.shutdown(callback);
                // Completion is signalled as soon as shutdown returns. Any value the
                // SettingCallback emits for action 8 goes through the same subscriber.
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }
    }

    static class CancelConsumeOnSubscribe implements Observable.OnSubscribe<Object> {

        String orderNum;
        ShanDeCashier cashier;

        @Override
        public void call(Subscriber<? super Object> subscriber) {
            try {
                PosCore.PosResult result = cashier.posCore.cancelConsume(orderNum, cashier.callback);
                // Emits the result's fields map, or null when cancelConsume returns null, and then
                // completes.
                subscriber.onNext(result != null ? result.fields : null);
                subscriber.onCompleted();
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }
    }
}
