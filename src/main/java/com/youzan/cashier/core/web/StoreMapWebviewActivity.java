package com.youzan.cashier.core.web;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.StoreAddress;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ShopAddressEvent;
import com.youzan.cashier.webview.jsbridge.interfaces.IMapStoreAddress;

/**
 * 地图选点网页：网页通过 putData(gaode_map_address) 回传选中的地址，发出 ShopAddressEvent 后关闭；
 * 网页通过 getData(gaode_map_address) 取当前位置（webview_get_data_js）
 */
public class StoreMapWebviewActivity extends ZanWebViewActivity implements IMapStoreAddress {

    @Override
    public void requestAddress() {
        String data = getIntent().getStringExtra("webview_get_data_js");
        ZanWebViewFragment fragment = (ZanWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (!TextUtils.isEmpty(data) && fragment != null && fragment.webView != null) {
            fragment.webView.loadUrl(String.format("javascript:YouzanJSBridge.trigger('gaode_map_address', %s)", data));
        }
    }

    @Override
    public void setAddress(String param) {
        JsonObject params = new JsonParser().parse(param).getAsJsonObject();
        StoreAddress address = new Gson().fromJson(params.get("data"), StoreAddress.class);
        RxBus.getInstance().post(new ShopAddressEvent(address, 0));
        finish();
    }
}
