package com.youzan.cashier.message.common.service;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.MarkReadEntity;
import com.youzan.cashier.core.http.entity.MessageListItem;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.message.common.service.retrofit.MessageService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MessageTask {

    public Observable<SimpleListResponse<MessageListItem>> getMessages(int page, int size) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("size", size);
        return NetSZServiceFactory
                .createService(MessageService.class)
                .getMessages(JsonUtil.toJson(params))
                .compose(new NetTransformer<SimpleListResponse<MessageListItem>>());
    }

    public Observable<MarkReadEntity> markMessagesRead(List<String> receiptIds) {
        Map<String, Object> params = new HashMap<>();
        params.put("ids", receiptIds);
        return NetSZServiceFactory
                .createService(MessageService.class)
                .markRead(JsonUtil.toJson(params))
                .compose(new NetTransformer<MarkReadEntity>());
    }
}
