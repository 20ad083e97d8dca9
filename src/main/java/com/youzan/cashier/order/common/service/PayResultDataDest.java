package com.youzan.cashier.order.common.service;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.core.http.task.PayTask;
import com.youzan.cashier.core.provider.sync.IDataDest;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Reports the unreported pay results; the reported ones leave the store
 */
public class PayResultDataDest implements IDataDest<PayResultParam> {

    private final PayTask payTask = new PayTask();

    @NonNull
    @Override
    public Observable<Boolean> persist(final List<PayResultParam> items) {
        if (items == null || items.isEmpty()) {
            return Observable.empty();
        }
        return Observable.from(items)
                .concatMap(new Func1<PayResultParam, Observable<SimpleBooleanResponse>>() {
                    @Override
                    public Observable<SimpleBooleanResponse> call(PayResultParam param) {
                        return payTask.reportPayResult(param.getSeq(), param.getOutNo(), param.getCardNo(),
                                param.getPayChannel(), param.getStatus());
                    }
                })
                .toList()
                .map(new Func1<List<SimpleBooleanResponse>, Boolean>() {
                    @Override
                    public Boolean call(List<SimpleBooleanResponse> responses) {
                        List<PayResultParam> left = PayResultDataSource.loadUnreported();
                        if (left != null) {
                            left.removeAll(items);
                            BaseSharedPreferences.getInstance().put(PayResultDataSource.KEY_UNREPORTED, left);
                        }
                        return true;
                    }
                });
    }

    @Override
    public void onSynced(boolean success) {

    }

    @NonNull
    @Override
    public Class getType() {
        return PayResultParam.class;
    }
}
