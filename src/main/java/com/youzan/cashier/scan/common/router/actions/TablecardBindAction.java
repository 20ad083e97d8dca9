/*
 * Handles the table-card binding route behind a permission check; when the check allows it,
 * RouteToTablecardBindClosure runs routeToTablecardBind. That method reads the stored shop info.
 * An admin role navigates to the bind screen with the first code query value, and any other role
 * gets a toast. The outcome goes first to the route listener. Then, if the context implements
 * OnBindTableCardResult, it goes to onResult with an empty string on success or to onCancel
 * otherwise.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.bizperm.annotations.CheckForResult;
import com.youzan.bizperm.annotations.OnPermDenied;
import com.youzan.bizperm.runtime.BizPermAspect;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.scan.R;
import com.youzan.router.Navigator;

import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.reflect.Factory;

/**
 * Table card bind action.
 */
public class TablecardBindAction extends AbsAction {
    /**
     * Static description of the dispatch join point, set in the static initializer before any
     * dispatch uses it.
     */
    private static JoinPoint.StaticPart dispatchStaticPart = null;

    public TablecardBindAction(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getSchema() {
        return "//deskcard/bind";
    }

    @CheckForResult(value = 108100L)
    @Override
    public void dispatch(String schema) {
        // the body runs in routeToTablecardBind, behind the permission aspect
        try {
            JoinPoint joinPoint = Factory.makeJP(dispatchStaticPart, this, this, schema);
            BizPermAspect aspect = BizPermAspect.aspectOf();
            // The state holds the action, the schema and the join point at indexes 0 to 2, the
            // order RouteToTablecardBindClosure.run reads them in.
            Object[] state = {this, schema, joinPoint};
            aspect.checkForResult(new RouteToTablecardBindClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows the caught Throwable unchanged, including checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Permission-denied handler; it only shows a toast, so neither the route listener nor
     * OnBindTableCardResult is called.
     */
    @OnPermDenied
    public void onPermDenied(int requestCode) {
        ToastUtil.show(R.string.permission_denied);
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    static final void routeToTablecardBind(TablecardBindAction target, String schema, JoinPoint joinPoint) {
        // Falls back to a new ShopInfo when nothing is stored under shop_info.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        OnBindTableCardResult onBindResult = null;
        // The context also serves as the result callback, but only when it implements the
        // interface; otherwise no callback is made.
        if (target.context instanceof OnBindTableCardResult) {
            onBindResult = (OnBindTableCardResult) target.context;
        }
        boolean result = false;
        if (!shopInfo.isAdminRole()) {//not admin , can not bind
            ToastUtil.show(R.string.table_card_bind_auth_not);

        } else {
            Map<String, List<String>> params = StringUtil.parseQueryParams(schema);
            List<String> list = params.get("code");
            // Only the first code value is sent on.
            String code = list.get(0);

            // 将code传过去
            Bundle b = new Bundle();
            b.putString("TABLE_CARD_CODE", code);

            new Navigator.Builder(target.context)
                    .putExtras(b)
                    .build()
                    .navigate("//deskcard/bind");
            // Set only after navigate has returned.
            result = true;
        }

        if (target.listener != null) {
            target.listener.onRouteResult(result);
        }

        // When a callback exists, exactly one of onCancel and onResult fires, always after the
        // route listener.
        if (onBindResult != null && !result) {
            onBindResult.onCancel();
        }
        if (onBindResult != null && result) {
            onBindResult.onResult("");
        }
    }

    static {
        Factory factory = new Factory("TablecardBindAction.java", TablecardBindAction.class);
        // Describes the public void dispatch(String schema) method of this class for the join
        // points built in dispatch.
        dispatchStaticPart = factory.makeSJP(JoinPoint.METHOD_EXECUTION, factory.makeMethodSig("1", "dispatch", "com.youzan.cashier.scan.common.router.actions.TablecardBindAction", "java.lang.String", "schema", "", "void"), 48);
    }

    /**
     * Receives the binding outcome when the hosting context implements it.
     */
    public interface OnBindTableCardResult {
        void onResult(String result);
        void onCancel();
    }

    public static class RouteToTablecardBindClosure extends AroundClosure {
        public RouteToTablecardBindClosure(Object[] args) {
            super(args);
        }

        @Override
        public java.lang.Object run(java.lang.Object[] args) {
            java.lang.Object[] state = this.state;
            // Uses the state captured in dispatch; the args parameter is not read.
            TablecardBindAction.routeToTablecardBind((TablecardBindAction) state[0],(java.lang.String) state[1],(JoinPoint)state[2]);
            return null;
        }
    }
}
