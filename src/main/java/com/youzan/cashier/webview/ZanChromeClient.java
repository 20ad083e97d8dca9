package com.youzan.cashier.webview;

import android.support.annotation.NonNull;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.youzan.fringe.BaseChromeClient;

public class ZanChromeClient extends BaseChromeClient{

    public ZanChromeClient(@NonNull WebView webView) {
        super(webView);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Answers every prompt by allowing the origin. The last argument, false, means the grant
        // is not retained.
        callback.invoke(origin, true, false);
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
