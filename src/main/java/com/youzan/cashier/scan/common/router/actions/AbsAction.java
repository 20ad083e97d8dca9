/*
 * Base for route actions: subclasses supply the schema prefix the dispatcher matches and a
 * dispatch method, and share the context and an optional listener for reporting results.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.scan.common.router.RouterDispatcher;

public abstract class AbsAction {

    protected Context context;
    @Nullable
    protected RouterDispatcher.OnRouteListener listener;

    public abstract @NonNull String getSchema();

    public AbsAction(Context context) {
        this.context = context;
    }

    public AbsAction(Context context, @Nullable RouterDispatcher.OnRouteListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public abstract void dispatch(String schema);
}
