package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.scan.common.router.RouterDispatcher;
import com.youzan.router.Navigator;

import java.util.List;

/**
 * A coupon or virtual-goods code (//verify/code?code=): opens the verify screen on it.
 */
public class VerifyCodeAction extends AbsAction {

    public VerifyCodeAction(Context context, @Nullable RouterDispatcher.OnRouteListener listener) {
        super(context, listener);
    }

    @NonNull
    @Override
    public String getSchema() {
        return "//verify/code";
    }

    @Override
    public void dispatch(String schema) {
        List<String> code = StringUtil.parseQueryParams(schema).get("code");
        if (code == null) {
            if (listener != null) {
                listener.onRouteResult(false);
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("code", code.get(0));
        new Navigator.Builder(context).putExtras(bundle).build().navigate("//verify/code");
        if (listener != null) {
            listener.onRouteResult(true);
        }
    }
}
