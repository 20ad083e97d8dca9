package com.youzan.cashier.main.common.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * JS bridge doAction.popupWebview: the page at argument "url" in a dialog
 */
public class WebViewDialogFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(webView);
        return dialog;
    }
}
