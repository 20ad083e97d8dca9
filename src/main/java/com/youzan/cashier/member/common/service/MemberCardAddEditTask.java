/*
 * Creates member cards on the server. Each method forces activation settings onto the caller's
 * entity (validateMobile 1, isAvailable 1, isNeedActivate 1), serialises it with Gson and posts it
 * through MemberCardService with NetTransformer. addCard emits the created entity and addCardForId
 * emits an Integer.
 */
package com.youzan.cashier.member.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.entity.MemberCardDetailEntity;
import com.youzan.cashier.member.common.service.retrofit.MemberCardService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import rx.Observable;

public class MemberCardAddEditTask {

    public Observable<MemberCardAddEntity> addCard(MemberCardAddEntity cardAddEntity) {
        // Replaces any activation condition the caller set, changing the passed entity in place
        // before it is serialised.
        cardAddEntity.activationCondition = new MemberCardDetailEntity.ActivationConditionEntity();
        cardAddEntity.activationCondition.validateMobile = 1;
        cardAddEntity.isAvailable = 1;
        /** 不自动开卡 */
        cardAddEntity.isNeedActivate = 1;
        return NetSZServiceFactory.createService(MemberCardService.class).addCard(new Gson().toJson(cardAddEntity)).compose(new NetTransformer<>());
    }

    /**
     * Applies the same overrides as addCard and differs only in the service call and its Integer
     * result.
     */
    public Observable<Integer> addCardForId(MemberCardAddEntity cardAddEntity) {
        cardAddEntity.activationCondition = new MemberCardDetailEntity.ActivationConditionEntity();
        cardAddEntity.activationCondition.validateMobile = 1;
        cardAddEntity.isAvailable = 1;
        /** 不自动开卡 */
        cardAddEntity.isNeedActivate = 1;
        return NetSZServiceFactory.createService(MemberCardService.class).addCardForId(new Gson().toJson(cardAddEntity)).compose(new NetTransformer<>());
    }
}
