/*
 * Shows a coupon found by a scanned code, behind business permission check 102101. dispatch routes
 * through BizPermAspect with a closure that calls fetchAndShowCoupon, which fetches the coupon for
 * the schema's id parameter and subscribes a ShowCouponSubscriber to the result. When the coupon
 * loads, the subscriber calls navigateToCoupon to open the coupon detail screen. A network error
 * or a missing screen mapping reports false to the listener, and a denied permission shows a
 * toast.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;
import com.youzan.bizperm.runtime.BizPermAspect;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.scan.R;
import com.youzan.cashier.scan.common.RemoteApi;
import com.youzan.cashier.scan.common.router.RouterDispatcher;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

public class CouponDetailAction extends AbsAction {

    public CouponDetailAction(Context context, @Nullable RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @Override
    public @NonNull String getSchema() {
        return "//scrm/coupon/detail";
    }

    @CheckForResult(102101)
    @Override
    public void dispatch(String schema) {
        // The body runs through the permission aspect, which calls fetchAndShowCoupon when allowed.
        try {
            // The join point depends on dispatchStaticPart, which the static initializer sets
            // before any instance can dispatch.
            JoinPoint joinPoint = Factory.makeJP(dispatchStaticPart, this, this, schema);
            BizPermAspect aspect = BizPermAspect.aspectOf();
            Object[] state = {this, schema, joinPoint};
            // The state array holds action, schema and join point in the order that
            // FetchAndShowCouponClosure.run casts them back.
            aspect.checkForResult(new FetchAndShowCouponClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows any throwable, checked or not, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    @OnPermDenied
    public void onPermDenied(int requestCode) {
        ToastUtil.show(R.string.permission_denied);
    }

    private static JoinPoint.StaticPart dispatchStaticPart = null;

    static {
        initJoinPoints();
    }

    /**
     * Package-private instance method, so the nested subscriber can call it with the loaded
     * coupon.
     */
    final void navigateToCoupon(CouponListEntity couponEntity) {
        Bundle couponBundle = new Bundle();
        // The group id is passed on its own as well as inside the parcelable entity.
        couponBundle.putInt("groupId", couponEntity.groupId);
        couponBundle.putParcelable("coupon_entity", couponEntity);
        boolean success = false;
        try {
            Navigator.Builder builder = new Navigator.Builder(context).putExtras(couponBundle);
            builder.build().navigate("//scrm/coupon/detail");
            success = true;
        } catch (MappingNotFoundException ignored) {
        }
        // success is true only if navigate returned without throwing MappingNotFoundException.
        if (listener != null) {
            listener.onRouteResult(success);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("CouponDetailAction.java", CouponDetailAction.class);
        // These signature strings describe dispatch(String schema) as public void and must track
        // the real method.
        dispatchStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "dispatch", "com.youzan.cashier.scan.common.router.actions.CouponDetailAction", "java.lang.String", "schema", "", "void"), 57);
    }

    static final void fetchAndShowCoupon(CouponDetailAction couponDetailAction, String scanCode, JoinPoint joinPoint) {
        // Only the first id value is sent as the scan code, and the result reaches the subscriber
        // asynchronously, after dispatch has returned.
        RemoteApi.fetchCouponByScanCode(StringUtil.parseQueryParams(scanCode).get("id")
                .get(0)).subscribe(new ShowCouponSubscriber(couponDetailAction, couponDetailAction.context));
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Holds the action, so the network callbacks can reach its listener and navigateToCoupon.
     */
    static class ShowCouponSubscriber extends NetAlertSubscriber { final CouponDetailAction action;
        ShowCouponSubscriber(CouponDetailAction action, Context context) { super(context);this.action = action; }
        /**
         * onNext casts each emitted value to CouponListEntity and navigates; onNetError first lets
         * the base class handle the error, then reports false.
         */
        public void onCouponLoaded(CouponListEntity coupon) { action.navigateToCoupon(coupon); } @Override public void onNetError(NetException e) { super.onNetError(e);if (action.listener != null) { action.listener.onRouteResult(false); } } @Override public void onNext(Object result) { onCouponLoaded((CouponListEntity)result); } }

    public static class FetchAndShowCouponClosure extends AroundClosure { public FetchAndShowCouponClosure(Object[] args) { super(args); }
        @Override
        public Object run(Object[] args) { Object[] state=this.state; CouponDetailAction.fetchAndShowCoupon((CouponDetailAction)state[0],(String)state[1],(JoinPoint)state[2]);return null; } }
}
