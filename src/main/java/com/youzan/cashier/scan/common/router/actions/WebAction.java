/*
 * Handles the web route. dispatch opens ZanWebViewActivity with the first url query value as the
 * WEB_VIEW_URL extra, and calls the listener only to report false when url is absent.
 */
package com.youzan.cashier.scan.common.router.actions;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.web.ZanWebViewActivity;

import java.util.List;
import java.util.Map;

/**
 * Web action
 */
public class WebAction extends AbsAction {

    public WebAction(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public String getSchema() {
        return "//web/create";
    }

    @Override
    public void dispatch(String schema) {
        Map<String, List<String>> params = StringUtil.parseQueryParams(schema);
        List<String> url = params.get("url");
        if (url == null) {
            if (listener != null) {
                listener.onRouteResult(false);
            }
            return;
        }
        // Starts the activity directly with an explicit Intent rather than through Navigator, so
        // MappingNotFoundException cannot arise here.
        Intent intent = new Intent(context, ZanWebViewActivity.class);
        intent.putExtra("WEB_VIEW_URL", url.get(0));
        context.startActivity(intent);
    }

}
