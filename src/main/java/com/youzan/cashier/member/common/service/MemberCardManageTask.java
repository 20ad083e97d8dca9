/*
 * Queries the shop's member cards through MemberCardManageService. Each method posts a one-element
 * JSON array of parameters serialised with Gson, and the result goes through the caching
 * transformer. queryCardList reads the shop record stored under "shop_info" for bid and shopId,
 * then adds paging, an optional filter and the invalid-card flag. queryAdminCards sends only an
 * admin id.
 */
package com.youzan.cashier.member.common.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.member.common.service.retrofit.MemberCardManageService;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MemberCardManageTask {

    public Observable<SimpleListResponse<MemberCardAddEntity>> queryCardList(int page, int pageSize, String cardTypes, boolean isDisplayValidCard) {
        // If no shop record is stored, a fresh ShopInfo is used, so bid and shopId take its
        // default values instead of raising an error.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        params.put("page", page);
        params.put("size", pageSize);
        // cardTypes is sent under the key "adminId" and is left out when null or empty.
        if (!TextUtils.isEmpty(cardTypes)) {
            params.put("adminId", cardTypes);
        }
        params.put("isInvalid", isDisplayValidCard ? 2 : 1); // 2.显示无效卡 1.不显示无效卡
        List<Map<String, Object>> paramList = new ArrayList<>();
        paramList.add(params);
        String json = new Gson().toJson(paramList);
        return NetSZServiceFactory.createService(MemberCardManageService.class).queryCardList(json).compose(new NetTransformerWithCache<>());
    }

    public Observable<List<MemberPrivateCard>> queryAdminCards(String adminId) {
        Map<String, Object> params = new HashMap<>();
        // Unlike queryCardList, no shop fields or paging are added; the admin id is the whole
        // request.
        params.put("adminId", adminId);
        List<Map<String, Object>> paramList = new ArrayList<>();
        paramList.add(params);
        String json = new Gson().toJson(paramList);
        return NetSZServiceFactory.createService(MemberCardManageService.class).queryAdminCards(json).compose(new NetTransformerWithCache<>());
    }
}
