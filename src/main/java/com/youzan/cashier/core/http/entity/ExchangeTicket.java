/*
 * Holds an access token and builds from it the subscription history page address, adding the
 * current shop's bid read from shared preferences to the query.
 */
package com.youzan.cashier.core.http.entity;

import android.support.annotation.Keep;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;

@Keep
public class ExchangeTicket {

    public String sid;
    public String accessToken;

    public String getSubscribeHistoryUrl() {

        // 订阅记录页面地址，带上当前店铺的 bid
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                .getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        // The preferences lookup falls back to a new ShopInfo, and a null result still yields an
        // empty bid, so kdt_id is then blank.
        String bid = shopInfo == null ? "" : shopInfo.getBid();


        StringBuilder sb = new StringBuilder("https://trade.shop.example/v2/kdtapp/member/orderRecord?");
        // access_token comes first so the query starts right after the '?' already in the base
        // address, and the token type is always oauth.
        sb.append("access_token=").append(accessToken)
                .append("&access_token_type=oauth")
                .append("&kdt_id=").append(bid)
                ;

        return sb.toString();
    }

}
