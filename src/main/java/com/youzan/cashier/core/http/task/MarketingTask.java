/*
 * Wraps the marketing notice endpoints: target members, notice history, notice records, task
 * status changes, saving notices and order SMS records. Each method builds a small JSON body,
 * either with JsonUtil from a map or with Gson from a request object. It then calls a
 * MarketingService created by NetSZServiceFactory and passes the reply through a zannet
 * transformer. Paged queries take page and size straight from the caller with no range checks.
 * None of these methods read shop data from preferences.
 */
package com.youzan.cashier.core.http.task;

import com.google.gson.Gson;
import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.MarketingNoticeRecord;
import com.youzan.cashier.core.http.entity.MarketingTargetMemberEntity;
import com.youzan.cashier.core.http.entity.NoticeHistory;
import com.youzan.cashier.core.http.entity.OrderSmsRecordListEntity;
import com.youzan.cashier.core.http.entity.request.MarketingNoticeSaveRequest;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.service.MarketingService;
import com.youzan.mobile.zannet.transformer.NetTransformer;
import com.youzan.mobile.zannet.transformer.NetTransformerWithCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MarketingTask {
    /**
     * Sends no body, because the service call takes no arguments.
     */
    public Observable<List<MarketingTargetMemberEntity>> getMarketingTargetMembers() {
        return NetSZServiceFactory
                .createService(MarketingService.class)
                .getTargetMembers()
                .compose(new NetTransformerWithCache<List<MarketingTargetMemberEntity>>());
    }

    public Observable<SimpleListResponse<NoticeHistory>> getNoticeHistory(int page, int size) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        return NetSZServiceFactory
                .createService(MarketingService.class)
                .queryNoticeHistoryByMonth(JsonUtil.toJson(params))
                .compose(new NetTransformer<SimpleListResponse<NoticeHistory>>());
    }

    public Observable<SimpleListResponse<MarketingNoticeRecord>> getMarketingNoticeRecords(int noticeType, int page, int size) {
        Map<String, Object> params = new HashMap<>();
        params.put("noticeType", noticeType);
        params.put("page", page);
        params.put("size", size);
        return NetSZServiceFactory
                .createService(MarketingService.class)
                .queryMarketingNotices(JsonUtil.toJson(params))
                .compose(new NetTransformerWithCache<SimpleListResponse<MarketingNoticeRecord>>());
    }

    /**
     * Changes the status of one task with the body {"status": status, "taskId": taskId}. The reply
     * is emitted as an untyped Object.
     */
    public Observable<Object> updateMarketingTaskStatus(int status, long taskId) {
        Map<String, Object> params = new HashMap<>();
        params.put("status", status);
        params.put("taskId", taskId);
        return NetSZServiceFactory
                .createService(MarketingService.class)
                .updateMarketingNotice(JsonUtil.toJson(params))
                .compose(new NetTransformer<Object>());
    }

    /**
     * Serializes the whole request object with Gson as given, so its fields define the body.
     */
    public Observable<Object> saveMarketingNotice(MarketingNoticeSaveRequest saveRequest) {
        return NetSZServiceFactory
                .createService(MarketingService.class)
                .saveMarketingNotice(new Gson().toJson(saveRequest))
                .compose(new NetTransformer<Object>());
    }

    public Observable<SimpleListResponse<OrderSmsRecordListEntity>> getOrderSmsRecords(int page, int size) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        return NetSZServiceFactory
                .createService(MarketingService.class)
                .getSmsOrderRecords(JsonUtil.toJson(params))
                .compose(new NetTransformerWithCache<SimpleListResponse<OrderSmsRecordListEntity>>());
    }
}
