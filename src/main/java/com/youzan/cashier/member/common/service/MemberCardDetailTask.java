/*
 * Wraps member-card calls that check whether the card service is on, fetch a card by alias and
 * change a card's state. Request bodies are a JSON array holding one map, serialised with Gson and
 * passed through a zannet transformer. enableCard, disableCard and deleteCard forward unchanged to
 * operateCard, so the operation code the caller passes decides the action, not the method chosen.
 */
package com.youzan.cashier.member.common.service;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.response.SimpleChildResponse;
import com.youzan.cashier.member.common.service.retrofit.MemberCardDetailService;
import com.youzan.cashier.member.common.service.retrofit.MemberCardService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class MemberCardDetailTask {

    public Observable<Boolean> isCardServiceEnabled() {
        return NetSZServiceFactory.createService(MemberCardService.class).isCardServiceEnabled().compose(new NetTransformer<>());
    }

    public Observable<MemberCardAddEntity> getCardByAlias(String cardAlias) {
        Map<String, String> cardAliasMap = new HashMap<>();
        cardAliasMap.put("cardAlias", cardAlias);
        // Wrapping the map in a list makes the body a JSON array, for example
        // [{"cardAlias":"abc"}].
        List<Map<String, String>> params = new ArrayList<>();
        params.add(cardAliasMap);
        String cardAliasString = new Gson().toJson(params);
        // This is the only call in this class that uses the caching transformer.
        return NetSZServiceFactory.createService(MemberCardDetailService.class).getCardByAlias(cardAliasString)
                .compose(new NetTransformerWithCache<>())
                .filter(new Func1<MemberCardAddEntity, Boolean>() {
                    @Override
                    public Boolean call(MemberCardAddEntity cardAddEntity) {
                        return cardAddEntity != null;
                    }
                });
    }

    public Observable<SimpleChildResponse> enableCard(String cardAlias, int operation) {
        return operateCard(cardAlias, operation);
    }

    public Observable<SimpleChildResponse> disableCard(String cardAlias, int operation) {
        return operateCard(cardAlias, operation);
    }

    public Observable<SimpleChildResponse> deleteCard(String cardAlias, int operation) {
        return operateCard(cardAlias, operation);
    }

    public Observable<SimpleChildResponse> operateCard(String cardAlias, int operation) {
        Map<String, Object> params = new HashMap<>();
        params.put("cardAlias", cardAlias);
        // The operation goes out as a JSON number next to the alias, for example
        // [{"cardAlias":"abc","operation":1}].
        params.put("operation", operation);
        List<Map<String, Object>> paramList = new ArrayList<>();
        paramList.add(params);
        String json = new Gson().toJson(paramList);
        return NetSZServiceFactory.createService(MemberCardDetailService.class).operateCard(json).compose(new NetTransformer<>());
    }
}
