package com.youzan.cashier.order.common.service;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.provider.sync.IDataSource;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Pay results the server has not taken yet, kept under {@link #KEY_UNREPORTED}
 */
public class PayResultDataSource implements IDataSource<PayResultParam> {

    public static final String KEY_UNREPORTED = "unreported_pay_results";

    static List<PayResultParam> loadUnreported() {
        return BaseSharedPreferences.getInstance().getList(KEY_UNREPORTED, PayResultParam.class);
    }

    @Override
    public void reset() {
        // no impl
    }

    @Override
    public boolean needsSync() {
        List<PayResultParam> params = loadUnreported();
        return params != null && !params.isEmpty();
    }

    @NonNull
    @Override
    public Observable<DataSource<PayResultParam>> fetch() {
        return Observable.fromCallable(new Callable<DataSource<PayResultParam>>() {
            @Override
            public DataSource<PayResultParam> call() {
                List<PayResultParam> params = loadUnreported();
                if (params == null || params.isEmpty()) {
                    return null;
                }
                DataSource<PayResultParam> dataSource = new DataSource<>();
                dataSource.items = params;
                return dataSource;
            }
        });
    }

    @NonNull
    @Override
    public Class getType() {
        return PayResultParam.class;
    }
}
