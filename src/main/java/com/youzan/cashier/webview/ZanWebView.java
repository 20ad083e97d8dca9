/*
 * A WebView whose two constructors both apply one fixed settings profile, and which can extend its
 * user agent with an app-specific tag.
 */
package com.youzan.cashier.webview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;

import com.youzan.fringe.BaseWebView;

public class ZanWebView extends BaseWebView {

    private Context context;

    public ZanWebView(Context context) {
        super(context);
        initialize(context);
    }

    public ZanWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        configureSettings();
    }


    private void configureSettings() {
        WebSettings settings = getSettings();
        // Pages are loaded from the network instead of the HTTP cache, while app cache, DOM
        // storage and database storage stay enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);

        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setSavePassword is only applied up to API 18; later platform versions no longer save
        // WebView passwords.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setSavePassword(false);
        }
        settings.setSaveFormData(false);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);//缓存

        settings.setBuiltInZoomControls(false);
    }

    public void appendUserAgent(String tunnel, String version) {
        // Reads the current user agent and appends to it, so repeated calls stack; with tunnel
        // "pos" and version "1.0" the suffix is " youzan_pos_android/1.0 kdtunion".
        getSettings().setUserAgentString(getSettings().getUserAgentString() + " " + "youzan_"+tunnel+"_android/" + version + " kdtunion");
    }

}
