package com.youzan.cashier.core.http.task;

import java.util.Map;

import rx.functions.Func1;

final class PersonalTaskClosure3
        implements
        Func1<Map<String, String>, Long> {
    @Override
    public Long call(Map<String, String> orderDetailStringStringMap) {
        return orderDetailStringStringMap.containsKey("expiredTime")
                ?
                Long.valueOf(orderDetailStringStringMap.get("expiredTime"))
                :
                0L;
    }
}
