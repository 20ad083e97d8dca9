package com.youzan.cashier.core.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;
import android.widget.TextView;

import com.youzan.cashier.base.AppConfig;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.R;
import com.dornevik.hunterview.HunterItem;
import com.youzan.cashier.core.http.HttpUtil;
import com.youzan.cashier.core.share.ShareDialog;
import com.youzan.cashier.webview.ZanWebView;
import com.youzan.fringe.JsBridgeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class ZanWebViewActivityTest {

    private static final String PAGE = "https://h5.merchant.example/v2/notice?id=7";

    private ZanWebViewActivity activity;
    private ZanWebView webView;

    @Before
    public void setUp() {
        try {
            AppHolder.init(RuntimeEnvironment.getApplication(), new AppConfig.Builder().build());
        } catch (IllegalStateException alreadyDone) {
            // one holder per process
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZanWebViewActivity.class);
        intent.putExtra("WEB_VIEW_URL", PAGE);
        activity = Robolectric.buildActivity(ZanWebViewActivity.class, intent).setup().get();
        webView = (ZanWebView) activity.findViewById(R.id.fragment_web_view);
    }

    @Test
    public void loadsTheExtraUrlThroughTheUserCenter() throws Exception {
        assertEquals(HttpUtil.userCenterUrl + URLEncoder.encode(PAGE, "UTF-8"), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void configNativeCallFromThePageSetsTheMenu() {
        JsBridgeManager bridge = (JsBridgeManager) shadowOf(webView).getJavascriptInterface(JsBridgeManager.INTERFACE_NAME);
        bridge.call("configNative", "{\"title\":\"Rules\",\"type\":\"reload\"}");
        shadowOf(Looper.getMainLooper()).idle();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.activity_abs_back_toolbar);
        assertEquals("Rules", toolbar.getMenu().getItem(0).getTitle().toString());
    }

    @Test
    public void shareCallFromThePageOpensTheShareSheet() {
        JsBridgeManager bridge = (JsBridgeManager) shadowOf(webView).getJavascriptInterface(JsBridgeManager.INTERFACE_NAME);
        bridge.call("doAction", "{\"action\":\"share\",\"title\":\"Sale\",\"desc\":\"Half price\","
                + "\"link\":\"https://h5.merchant.example/sale\",\"imgs_url\":[\"https://img.example.com/a.png\"]}");
        shadowOf(Looper.getMainLooper()).idle();

        ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        GridView grid = (GridView) sheet.findViewById(com.dornevik.hunterview.R.id.grid_view);
        assertEquals("微信好友", ((HunterItem) grid.getAdapter().getItem(0)).getLabel(activity));
        assertEquals("取消", ((TextView) sheet.findViewById(com.dornevik.hunterview.R.id.btn_cancel)).getText().toString());
    }

    @Test
    public void aPageAskingForTheLocationWaitsForTheUsersAnswer() {
        final Boolean[] allowed = new Boolean[1];
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://h5.merchant.example",
                (origin, allow, retain) -> allowed[0] = allow);
        assertNull(allowed[0]);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Boolean.FALSE, allowed[0]);
    }
}
