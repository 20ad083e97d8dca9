/*
 * Fetches data for adding a member by mobile, and issues a member card to a member held in this
 * object. setMember must be called before issueMemberCard, because the chain that method builds
 * reads the member field. That chain turns the member and profile into a JSON payload and posts it
 * through MemberService with NetTransformer.
 */
package com.youzan.cashier.member.common.service;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.MemberAdd;
import com.youzan.cashier.member.common.service.retrofit.MemberService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class MemberInfoTask {
    /**
     * Captured when issueMemberCard is called, so calling setMember later does not change an
     * Observable already built.
     */
    private Member member;

    public Observable<MemberAdd> fetchMemberAddInfo(String mobile){
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        String jsonParams = JsonUtil.toJson(params);
        return NetSZServiceFactory.createService(MemberService.class).fetchMemberAddInfo(jsonParams).compose(new NetTransformer<>());
    }

    public void setMember(Member member) {
        this.member = member;
    }

    public Observable<Object> issueMemberCard(@Nullable final String cardAlias){
        // If member is null, reading its fields in map throws, and the NullPointerException
        // reaches subscribers through onError.
        return Observable.just(member)
                .map(new Func1<Member, String>() {
                    @Override
                    public String call(Member member) {
                        Map<String, Object> issueCardMap = new HashMap<>();
                        issueCardMap.put("mobile", member.mobile);
                        issueCardMap.put("name", member.name);
                        issueCardMap.put("adminId", member.uid);
                        // isGiveCard is always 2 in this request; cardAlias may be null, as its
                        // annotation allows.
                        issueCardMap.put("isGiveCard", 2);
                        issueCardMap.put("cardAlias", cardAlias);

                        // profile must be non-null because its fields are read without a check.
                        // Optional fields are sent only when set: empty strings and an areaCode of
                        // 0 are skipped.
                        if (!TextUtils.isEmpty(member.profile.gender)) {
                            issueCardMap.put("gender", member.profile.gender);
                        }
                        if (!TextUtils.isEmpty(member.profile.birthday)) {
                            issueCardMap.put("birthday", member.profile.birthday);
                        }
                        if (member.profile.areaCode != 0) {
                            issueCardMap.put("areaCode", member.profile.areaCode);
                        }
                        if (!TextUtils.isEmpty(member.profile.remark)) {
                            issueCardMap.put("remark", member.profile.remark);
                        }
                        return JsonUtil.toJson(issueCardMap);
                    }
                }).flatMap(new Func1<String, Observable<Object>>() {
                    @Override
                    public Observable<Object> call(String payload) {
                        return NetSZServiceFactory.createService(MemberService.class).
                                issueMemberCard(payload).compose(new NetTransformer<>());
                    }
                });
    }
}
