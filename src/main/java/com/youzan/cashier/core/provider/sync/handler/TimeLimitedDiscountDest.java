/*
 * Replaces the whole time-limited discount table with a fetched batch: it deletes every stored
 * discount, then inserts the converted batch. Unlike the other destinations it emits true even for
 * an empty batch, so onSynced broadcasts a discount-change intent after every run that does not
 * fail.
 */
package com.youzan.cashier.core.provider.sync.handler;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.http.entity.TimeLimitedDisEntity;
import com.youzan.cashier.core.http.entity.converter.TldEntity2TlDiscount;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.sync.IDataDest;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscountDao;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

public class TimeLimitedDiscountDest implements IDataDest<TimeLimitedDisEntity> {

    private final TimeLimitedDiscountDao discountDao;

    public TimeLimitedDiscountDest() {
        discountDao = BaseApplication.getInstance().getSession().getTimeLimitedDiscountDao();
    }

    @NonNull
    @Override
    public Observable<Boolean> persist(List<TimeLimitedDisEntity> items) {
        // Null is treated as an empty batch, which still clears the table.
        if (null == items) {
            items = Collections.emptyList();
        }

        final List discounts = new ArrayList<>();
        TldEntity2TlDiscount converter = new TldEntity2TlDiscount();
        for (TimeLimitedDisEntity disEntity : items) {
            discounts.add(converter.convert(disEntity));
        }
        // Both steps run when the returned stream is subscribed, not when persist is called, with
        // scheduling set by RxUtil's transformer.
        Observable<Boolean> result = Observable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Runs before the insert so discounts missing from the batch do not survive; the
                // callable returns null because only its side effect matters.
                discountDao.deleteAll();
                return null;
            }
        }).map(new Func1<Void, Boolean>() {
            @Override
            public Boolean call(Void aVoid) {
                // An empty batch skips the insert and leaves the table empty.
                if (discounts.size() > 0) {
                    discountDao.insertOrReplaceInTx(discounts);
                }
                return true;
            }
        }).compose(new RxUtil.SchedulerTransformer());
        return result;
    }

    @Override
    public void onSynced(boolean success) {
        if (success) {
            RxBus.getInstance().post(new Intent(DBConstants.TIME_LIMITED_DISCOUNT_CHANGE));
        }
    }

    @NonNull
    @Override
    public Class getType() {
        return TimeLimitedDisEntity.class;
    }
}
