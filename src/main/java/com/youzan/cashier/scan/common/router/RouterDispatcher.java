/*
 * Turns a scanned schema string into an in-app action. The constructor registers a fixed, ordered
 * list of actions that share one context and an optional listener. route then hands the schema to
 * the first action whose schema prefix matches. Actions given the listener report success or
 * failure through it, often after an asynchronous fetch, while route itself only reports whether
 * any action matched.
 */
package com.youzan.cashier.scan.common.router;

import android.content.Context;
import android.support.annotation.Nullable;

import com.youzan.cashier.scan.common.router.actions.AbsAction;
import com.youzan.cashier.scan.common.router.actions.BillDetailAction;
import com.youzan.cashier.scan.common.router.actions.BillListAction;
import com.youzan.cashier.scan.common.router.actions.CouponDetailAction;
import com.youzan.cashier.scan.common.router.actions.DeviceBindAction;
import com.youzan.cashier.scan.common.router.actions.GoodsCreateAction;
import com.youzan.cashier.scan.common.router.actions.MemberDetailAction;
import com.youzan.cashier.scan.common.router.actions.OrderCreateAction;
import com.youzan.cashier.scan.common.router.actions.ReturnAuthAction;
import com.youzan.cashier.scan.common.router.actions.ReturnDetailAction;
import com.youzan.cashier.scan.common.router.actions.TablecardBindAction;
import com.youzan.cashier.scan.common.router.actions.TablecardDetailAction;
import com.youzan.cashier.scan.common.router.actions.VerifyAction;
import com.youzan.cashier.scan.common.router.actions.VerifyCodeAction;
import com.youzan.cashier.scan.common.router.actions.WebAction;

import java.util.ArrayList;
import java.util.List;

public class RouterDispatcher {

    /**
     * Order matters here: route stops at the first prefix match, so an earlier prefix that also
     * prefixes a later schema takes it over.
     */
    private List<AbsAction> actions = new ArrayList<>();
    private Context context;
    private OnRouteListener listener;

    public RouterDispatcher(Context context, @Nullable OnRouteListener listener) {
        this.context = context;
        this.listener = listener;
        // Registration runs after context and listener are assigned, because each action captures
        // both when it is built.
        registerActions();
    }

    private void registerActions() {
        // BillListAction and DeviceBindAction are built without the listener, so their listener
        // callbacks are skipped.
        actions.add(new BillListAction(context));
        actions.add(new BillDetailAction(context, listener));
        actions.add(new ReturnDetailAction(context));
        actions.add(new ReturnAuthAction(context));
        actions.add(new TablecardDetailAction(context));
        actions.add(new TablecardBindAction(context));
        actions.add(new GoodsCreateAction(context, listener));
        actions.add(new OrderCreateAction(context, listener));
        actions.add(new MemberDetailAction(context, listener));
        actions.add(new CouponDetailAction(context, listener));
        actions.add(new VerifyAction(context, listener));
        actions.add(new VerifyCodeAction(context, listener));
        actions.add(new DeviceBindAction(context));
        actions.add(new WebAction(context));
    }

    public boolean route(String schema) {
        boolean result = false;
        for (int i = 0; i < actions.size(); i++) {
            // Matching is a plain prefix test. For example, "//bill/detail?id=42" matches
            // "//bill/detail" but not "//bill/list", and a null schema throws
            // NullPointerException.
            if (schema.startsWith(actions.get(i).getSchema())) {
                result = true;
                actions.get(i).dispatch(schema);
                break;
            }
        }

        // True means an action took the schema, not that navigation succeeded; that outcome
        // arrives later through the listener, if one was given.
        return result;
    }


    /**
     * Receives the final outcome of a dispatched action, possibly after route has already
     * returned.
     */
    public interface OnRouteListener {
        void onRouteResult(boolean result);
    }
}
