/*
 * Hooks four JS bridge subscribers onto a ZanWebView's JsBridgeManager, each holding the same
 * callback object, so page calls named doAction, putData, getData and gotoNative reach native
 * code. One shared instance is created lazily by getInstance.
 */
package com.youzan.cashier.webview.jsbridge;

import android.support.annotation.NonNull;

import com.youzan.cashier.webview.ZanWebView;
import com.youzan.cashier.webview.jsbridge.interfaces.IBaseInterface;
import com.youzan.cashier.webview.jsbridge.subscribers.DoActionSubscriber;
import com.youzan.cashier.webview.jsbridge.subscribers.GetDataSubscriber;
import com.youzan.cashier.webview.jsbridge.subscribers.GoToNativeSubscriber;
import com.youzan.cashier.webview.jsbridge.subscribers.PutDataSubscriber;
import com.youzan.fringe.JsBridgeManager;

public class ZanBridgeManager {

    public static ZanBridgeManager instance;

    public static ZanBridgeManager getInstance() {
        if (instance == null) {
            instance = new ZanBridgeManager();
        }
        return instance;
    }

    public void registerSubscribers(@NonNull ZanWebView zanWebView, IBaseInterface baseInterface) {
        // Each subscriber forwards only the calls whose interface baseInterface implements and
        // drops the rest, so one screen can pass a callback implementing just what it needs.
        JsBridgeManager bridgeManager = zanWebView.getJsBridgeManager();

        // Register your subscribers here.
        bridgeManager.subscribe(new DoActionSubscriber(baseInterface));
        bridgeManager.subscribe(new PutDataSubscriber(baseInterface));
        bridgeManager.subscribe(new GetDataSubscriber(baseInterface));
        bridgeManager.subscribe(new GoToNativeSubscriber(baseInterface));
    }
}
