/*
 * Extends a device with card swiping, returning an Observable for the swipe described by a
 * SwipeCardEntity.
 */
package com.youzan.cashier.support.core;

import android.support.annotation.NonNull;

import rx.Observable;

public interface ICashier extends IDevice {
    /**
     * 收银刷卡
     *
     * @param entity 刷卡参数
     */
    Observable<Object> swipeCard(@NonNull SwipeCardEntity entity);

}
