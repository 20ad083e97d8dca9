/*
 * Handles a scanned bill-detail schema. It reads the id query parameter, fetches the matching
 * order and navigates to a bill screen carrying that order. A missing id, a network error or a
 * missing route mapping is reported to the listener as false.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.scan.common.RemoteApi;
import com.youzan.cashier.scan.common.router.RouterDispatcher;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;

import java.util.List;

public class BillDetailAction extends AbsAction {

    public BillDetailAction(Context context, @Nullable RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @Override
    public @NonNull String getSchema() {
        return "//bill/detail";
    }

    @Override
    public void dispatch(String schema) {
        // Only the first id value is used, so "//bill/detail?id=a&id=b" looks up "a"; with no id
        // parameter at all, dispatch reports false and stops.
        List<String> orderId = StringUtil.parseQueryParams(schema).get("id");
        if (orderId == null) {
            if (listener != null) {
                listener.onRouteResult(false);
            }
            return;
        }
        // The id is sent as the number to look up, and the result arrives asynchronously, so
        // dispatch returns before the listener hears anything.
        RemoteApi.fetchOrderByWeChatNo(orderId.get(0))
                .subscribe(new NetAlertSubscriber(context) {
                    public void onOrderLoaded(Order order) {
                        navigateToBill(order);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        if (listener != null) {
                            listener.onRouteResult(false);
                        }
                    }

                    @Override
                    public void onNext(Object result) {
                        // Each emitted value is cast to Order here, and a value of any other type
                        // throws ClassCastException.
                        onOrderLoaded((Order) result);
                    }
                });
    }

    private void navigateToBill(Order order) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("ARGS_ORDER", order);
        boolean success = false;
        try {
            // When AppHolder reports enabled, the order opens on the bill list screen, otherwise
            // on the bill detail screen; both screens receive the same ARGS_ORDER extra.
            if (AppHolder.getInstance().isEnabled()) {
                Navigator.Builder builder = new Navigator.Builder(context)
                        .putExtras(bundle);
                builder.build().navigate("//bill/list");
            } else {
                Navigator.Builder builder = new Navigator.Builder(context)
                        .putExtras(bundle);
                builder.build().navigate("//bill/detail");
            }
            // This line is reached only when navigate threw no MappingNotFoundException; that
            // exception is swallowed, so the listener still hears false.
            success = true;
        } catch (MappingNotFoundException ignored) {
        }
        if (listener != null) {
            listener.onRouteResult(success);
        }
    }
}
