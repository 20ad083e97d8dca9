package com.youzan.cashier.core.http.task;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ScanCandidateResult;
import com.youzan.cashier.core.http.service.ScanService;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.Collections;
import java.util.List;

import rx.Observable;

public class ScanRouterTask {

    public Observable<List<ScanCandidateResult>> queryScanCandidates(String code) {
        return NetSZServiceFactory.createService(ScanService.class)
                .getOperateItems(JsonUtil.toJson(Collections.singletonMap("code", code)))
                .compose(new NetTransformer<List<ScanCandidateResult>>());
    }
}
