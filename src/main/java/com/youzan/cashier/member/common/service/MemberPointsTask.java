/*
 * Manages point rules and point records through MemberpointsService: listing, reading, adding,
 * updating and deleting rules, and listing a member's point records. Each method puts its fields
 * into a map and wraps it in a one-element list, so the Gson body is a JSON array. The rule and
 * record lists use the caching transformer, while getPointRule and the three writes use
 * NetTransformer.
 */
package com.youzan.cashier.member.common.service;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.MemberPointsEntity;
import com.youzan.cashier.core.http.entity.MemberUserRecordsModel;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.member.common.service.retrofit.MemberpointsService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MemberPointsTask {

    public Observable<SimpleListResponse<MemberPointsEntity>> queryPointRules(int page, int pageSize) {
        Map<String, Object> params = new HashMap<>();
        // Page and size are sent as given, unlike queryPointRecords, which drops values of zero or
        // less.
        params.put("page", page);
        params.put("size", pageSize);
        List<Map<String, Object>> paramList = new ArrayList<>();
        paramList.add(params);
        String json = new Gson().toJson(paramList);
        return NetSZServiceFactory.createService(MemberpointsService.class).queryPointRules(json).compose(new NetTransformerWithCache<>());
    }

    public Observable<MemberPointsEntity> getPointRule(long id) {
        Map<String, Object> params = new HashMap<>();
        // A single id is sent in the same array shape, for example [{"id":7}].
        params.put("id", id);
        List<Map<String, Object>> paramList = new ArrayList<>();
        paramList.add(params);
        String json = new Gson().toJson(paramList);
        return NetSZServiceFactory.createService(MemberpointsService.class).getPointRule(json).compose(new NetTransformer<>());
    }

    /**
     * Every filter is optional: empty time strings are dropped, and a uid, page or size of zero or
     * less is left out, so queryPointRecords(0, null, null, 0, 0) sends [{}].
     */
    public Observable<SimpleListResponse<MemberUserRecordsModel>> queryPointRecords(long uid, String startTime, String endTime, int page, int size) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(startTime)) {
            params.put("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endTime", endTime);
        }
        if (uid > 0) {
            // The member's uid goes out under the key receivedAdminId.
            params.put("receivedAdminId", uid);
        }
        if (page > 0) {
            params.put("page", page);
        }
        if (size > 0) {
            params.put("size", size);
        }
        List<Map<String, Object>> paramList = new ArrayList<>();
        paramList.add(params);
        String json = new Gson().toJson(paramList);
        return NetSZServiceFactory.createService(MemberpointsService.class).queryPointRecords(json).compose(new NetTransformerWithCache<>());
    }

    public Observable<Object> addPointRule(MemberPointsEntity pointsEntity) {
        Map<String, Object> params = new HashMap<>();
        // Only these four fields of the entity are sent, and its id is not included, unlike
        // updatePointRule.
        params.put("pointRule", pointsEntity.pointRule);
        params.put("receivePoint", pointsEntity.receivePoint);
        params.put("requiredAmount", pointsEntity.requiredAmount);
        params.put("requiredCount", pointsEntity.requiredCount);
        List<Map<String, Object>> paramList = new ArrayList<>();
        paramList.add(params);
        String json = new Gson().toJson(paramList);
        return NetSZServiceFactory.createService(MemberpointsService.class).addPointRule(json).compose(new NetTransformer<>());
    }

    public Observable<Object> deletePointRule(long id) {
        Map<String, Object> params = new HashMap<>();
        // Only the id is sent, for example [{"id":7}], with no check that it is positive.
        params.put("id", id);
        List<Map<String, Object>> paramList = new ArrayList<>();
        paramList.add(params);
        String json = new Gson().toJson(paramList);
        return NetSZServiceFactory.createService(MemberpointsService.class).deletePointRule(json).compose(new NetTransformer<>());
    }

    public Observable<Object> updatePointRule(MemberPointsEntity pointsEntity) {
        Map<String, Object> params = new HashMap<>();
        // Sends the id that selects the rule, then the same four fields addPointRule sends.
        params.put("id", pointsEntity.id);
        params.put("pointRule", pointsEntity.pointRule);
        params.put("receivePoint", pointsEntity.receivePoint);
        params.put("requiredAmount", pointsEntity.requiredAmount);
        params.put("requiredCount", pointsEntity.requiredCount);
        List<Map<String, Object>> paramList = new ArrayList<>();
        paramList.add(params);
        String json = new Gson().toJson(paramList);
        return NetSZServiceFactory.createService(MemberpointsService.class).updatePointRule(json).compose(new NetTransformer<>());
    }
}
