package com.youzan.bizperm;

import rx.functions.Func1;

class PermVerifier$2 implements Func1<Long, Boolean> {
    @Override
    public Boolean call(Long groupId) {
        return groupId != null && groupId > 0;
    }
}
