package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.util.FileUtil;

import rx.functions.Func1;

class SyncCardServiceTaskClosure3 implements Func1<String, String> {
    SyncCardServiceTaskClosure3() {
    }

    @Override
    public String call(String url) {
        return FileUtil.compressImageIfLarge(url, 2048);
    }
}
