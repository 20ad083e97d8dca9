/*
 * Builds member query requests for MemberService: consumption counts for a buyer, and member
 * lookups by admin id, card number or mobile. Parameters go into a flat JSON object built by
 * JsonUtil, not the one-element array used by the Gson-based tasks, and empty strings are left
 * out. Every response passes through the caching transformer. queryMemberByAdmin and
 * queryMemberByMobile share the queryMember endpoint, while queryMemberByCardNo sends the same
 * fields as queryMemberByAdmin to its own endpoint.
 */
package com.youzan.cashier.member.common.service;

import android.text.TextUtils;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberConsumeCountModel;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.member.common.service.retrofit.MemberService;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class MemberDetailTask {

    public Observable<SimpleListResponse<MemberConsumeCountModel>> queryConsumeCounts(
            String buyerId, int pageNum, int pageSize){

        Map<String, Object> params = new HashMap<>();
        // With an empty buyerId no filter is sent; otherwise it is nested, for example
        // {"filter":{"buyerId":42},"pageNo":1,"pageSize":20}.
        if (!TextUtils.isEmpty(buyerId)) {
            Map<String, Object> filter = new HashMap<>();
            // Long.valueOf throws NumberFormatException for a non-numeric id while the Observable
            // is being built, before anything subscribes.
            filter.put("buyerId", Long.valueOf(buyerId));
            params.put("filter", filter);
        }
        params.put("pageNo", pageNum);
        params.put("pageSize", pageSize);
        String jsons = JsonUtil.toJson(params);

        return NetSZServiceFactory.createService(MemberService.class).queryConsumeCounts(jsons).compose(new NetTransformerWithCache<>());
    }

    public Observable<Member> queryMemberByAdmin(String adminId, String cardNo) {
        Map<String, Object> params = new HashMap<>();
        // If both adminId and cardNo are empty, the body is an empty object and carries no
        // criteria.
        if (!TextUtils.isEmpty(adminId)) {
            params.put("adminId", adminId);
        }
        if (!TextUtils.isEmpty(cardNo)) {
            params.put("cardNo", cardNo);
        }
        String jsonParams = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(MemberService.class).queryMember(jsonParams).compose(new NetTransformerWithCache<>());
    }

    public Observable<Member> queryMemberByMobile(String adminId, String cardNo, String mobile) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(adminId)) {
            params.put("adminId", adminId);
        }
        if (!TextUtils.isEmpty(cardNo)) {
            params.put("cardNo", cardNo);
        }
        // With an empty mobile this sends exactly the same body as queryMemberByAdmin.
        if (!TextUtils.isEmpty(mobile)) {
            params.put("mobile", mobile);
        }
        String jsonParams = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(MemberService.class).queryMember(jsonParams).compose(new NetTransformerWithCache<>());
    }

    public Observable<Member> queryMemberByCardNo(String adminId, String cardNo) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(adminId)) {
            params.put("adminId", adminId);
        }
        if (!TextUtils.isEmpty(cardNo)) {
            params.put("cardNo", cardNo);
        }
        String jsonParams = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(MemberService.class).queryMemberByCardNo(jsonParams).compose(new NetTransformerWithCache<>());
    }
}
