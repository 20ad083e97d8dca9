/*
 * Handles the return-detail route. dispatch puts the first id query value into a Bundle as the
 * return order number and navigates. The listener hears true after navigation, or false when the
 * id is absent or the route has no mapping.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.router.MappingNotFoundException;
import com.youzan.router.Navigator;

import java.util.List;
import java.util.Map;

/**
 * Return detail action
 */
public class ReturnDetailAction extends AbsAction {

    public ReturnDetailAction(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getSchema() {
        return "//bill/return/detail";
    }

    @Override
    public void dispatch(String schema) {
        Map<String, List<String>> params = StringUtil.parseQueryParams(schema);
        List<String> returnId = params.get("id");
        if (returnId == null) {
            if (listener != null) {
                listener.onRouteResult(false);
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ARGS_RETURNORDER_NUMBER", returnId.get(0));
        boolean result = false;
        try {
            // When AppHolder reports enabled, the number goes to the bill list route instead of
            // the return-detail route, with the same extras.
            if (AppHolder.getInstance().isEnabled()) {
                new Navigator.Builder(context)
                        .putExtras(bundle)
                        .build()
                        .navigate("//bill/list");
            } else {
                new Navigator.Builder(context)
                        .putExtras(bundle)
                        .build()
                        .navigate("//bill/return/detail");
            }

            // Reached only when navigate returned without throwing MappingNotFoundException.
            result = true;
        } catch (MappingNotFoundException e) {
            result = false;
        }
        if (listener != null) {
            listener.onRouteResult(result);
        }
    }

}
