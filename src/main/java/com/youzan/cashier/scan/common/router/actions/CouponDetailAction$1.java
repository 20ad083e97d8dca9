package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

class CouponDetailAction$1 extends NetAlertSubscriber { final CouponDetailAction action;
    CouponDetailAction$1(CouponDetailAction action, Context context) { super(context);this.action = action; }
    public void onCouponLoaded(CouponListEntity coupon) { action.navigateToCoupon(coupon); } @Override public void onNetError(NetException e) { super.onNetError(e);if (action.listener != null) { action.listener.onRouteResult(false); } } @Override public void onNext(Object result) { onCouponLoaded((CouponListEntity)result); } }
