/*
 * Answers a page's geolocation permission request by showing a dialog that names the requesting
 * origin, with allow and deny buttons.
 */
package com.youzan.cashier.webview;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.fringe.BaseChromeClient;

public class ZanChromeClient extends BaseChromeClient{

    public ZanChromeClient(@NonNull WebView webView) {
        super(webView);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
        DialogUtil.showDialog(webView.getContext(), "", origin + " 请求获取你的位置", "允许", "拒绝",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Grants access for this origin; the false retain flag means the choice is
                        // not remembered, so the prompt can appear again later.
                        callback.invoke(origin, true, false);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.invoke(origin, false, false);
                    }
                }, false);
        // The dialog does not block, so the superclass handler runs right after the dialog is
        // shown, before the user has chosen.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }
}
