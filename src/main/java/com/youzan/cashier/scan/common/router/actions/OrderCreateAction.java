/*
 * Handles the order-creation route behind a permission check; when the check allows it,
 * RouteToOrderCreateClosure runs routeToOrderCreate. That method first checks that the //home/main
 * route maps to an activity and reports this to the listener before navigating. It then copies the
 * type and id query values into a Bundle. It navigates to //home/main when AppHolder reports
 * enabled, otherwise to //kaidan/create.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;
import com.youzan.bizperm.runtime.BizPermAspect;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.scan.R;
import com.youzan.cashier.scan.common.router.RouterDispatcher;
import com.youzan.router.Navigator;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Order create action.
 */
public class OrderCreateAction extends AbsAction {
    /**
     * Static description of the dispatch join point, filled by the static initializer and shared
     * by every dispatch call.
     */
    private static JoinPoint.StaticPart dispatchStaticPart = null;

    public OrderCreateAction(Context context,
            @Nullable RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @NonNull
    @Override
    public String getSchema() {
        return "//kaidan/create";
    }

    @CheckForResult(value = 105100L)
    @Override
    public void dispatch(String schema) {
        // the body runs in routeToOrderCreate, behind the permission aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(dispatchStaticPart, this, this, schema);
            BizPermAspect aspect = BizPermAspect.aspectOf();
            // The state order (action, schema, join point) must match the indexes
            // RouteToOrderCreateClosure.run reads.
            Object[] state = {this, schema, joinPoint};
            aspect.checkForResult(new RouteToOrderCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the aspect's or closure's Throwable unchanged, even a checked one.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Permission-denied handler; it shows a toast and leaves the route listener uncalled.
     */
    @OnPermDenied
    public void onPermDenied(int requestCode) {
        ToastUtil.show(R.string.permission_denied);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Reached only after the permission check passes. The reported result depends only on whether
     * //home/main resolves, even when the navigation below goes to //kaidan/create.
     */
    static final void routeToOrderCreate(OrderCreateAction target,
            String schema,
            JoinPoint joinPoint) {
        // lookupActivityClass returns null when the route has no mapping.
        boolean result = Navigator.lookupActivityClass("//home/main") != null;

        if (target.listener != null) {
            target.listener.onRouteResult(result);
        }

        // Without a mapping the listener has already heard false, and no navigation happens.
        if (!result) {
            return;
        }

        Map<String, List<String>> params = StringUtil.parseQueryParams(schema);
        Bundle orderCreateArgs = new Bundle();
        List<String> typeValues = params.get("type");
        // A missing or empty list puts null in the Bundle. Example: ?type=2&id=88 gives
        // order_create_type "2" and order_create_goods_id "88", and only the first value of each
        // key is used.
        String orderType = typeValues == null || typeValues.isEmpty() ? null : typeValues.get(0);
        orderCreateArgs.putString("order_create_type", orderType);
        List<String> idValues = params.get("id");
        String skuId = idValues == null || idValues.isEmpty() ? null : idValues.get(0);
        orderCreateArgs.putString("order_create_goods_id", skuId);

        // Both branches send the same extras; only the target route differs.
        if (AppHolder.getInstance().isEnabled()) {
            new Navigator.Builder(target.context)
                    .putExtras(orderCreateArgs)
                    .build()
                    .navigate("//home/main");
        } else {
            new Navigator.Builder(target.context)
                    .putExtras(orderCreateArgs)
                    .build()
                    .navigate("//kaidan/create");
        }
    }

    static {
        Factory factory = new Factory("OrderCreateAction.java", OrderCreateAction.class);
        // Describes the public void dispatch(String schema) method of this class for the join
        // points built in dispatch.
        dispatchStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "dispatch", "com.youzan.cashier.scan.common.router.actions.OrderCreateAction", "java.lang.String", "schema", "", "void"), 49);
    }

    public static class RouteToOrderCreateClosure extends AroundClosure {
        public RouteToOrderCreateClosure(Object[] args) {
            super(args);
        }

        @Override
        public java.lang.Object run(java.lang.Object[] args) {
            java.lang.Object[] state = this.state;
            // Reads the state captured in dispatch and ignores the args parameter.
            OrderCreateAction.routeToOrderCreate((OrderCreateAction) state[0],(java.lang.String) state[1],(JoinPoint)state[2]);
            return null;
        }
    }
}
