/*
 * Pages through members matching optional mobile, name, card id and card number filters; empty
 * filters are left out of the JSON built by JsonUtil. mobileExcellent chooses between the
 * queryExcellentMemberList and queryMemberList endpoints of MemberService. Both receive the same
 * body and are cached through NetTransformerWithCache.
 */
package com.youzan.cashier.member.common.service;

import android.text.TextUtils;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.member.common.service.retrofit.MemberService;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class MemberListTask {

    public Observable<SimpleListResponse<Member>> queryMemberList(String mobile, String name,
                                                                  String cardId, String cardNo,
                                                                  int pageNo, boolean mobileExcellent) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(cardNo)) {
            params.put("cardNo", cardNo);
        }
        if (!TextUtils.isEmpty(cardId)) {
            params.put("cardId", cardId);
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        params.put("page", pageNo);
        // The page size is not a parameter, so every page asks for 20 entries.
        params.put("size", 20);

        String jsonParams = JsonUtil.toJson(params);
        // The explicit type arguments on the transformer let both branches of the conditional
        // produce the same Observable type.
        return mobileExcellent ? NetSZServiceFactory.createService(MemberService.class).queryExcellentMemberList(jsonParams).compose(new NetTransformerWithCache<SimpleListResponse<Member>>()) :
                NetSZServiceFactory.createService(MemberService.class).queryMemberList(jsonParams).compose(new NetTransformerWithCache<SimpleListResponse<Member>>());
    }
}
