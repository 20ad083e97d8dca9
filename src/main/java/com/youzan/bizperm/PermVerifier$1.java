package com.youzan.bizperm;

import rx.functions.Func1;

class PermVerifier$1 implements Func1<Long, Boolean> {
    @Override
    public Boolean call(Long bid) {
        return bid != null && bid > 0;
    }
}
