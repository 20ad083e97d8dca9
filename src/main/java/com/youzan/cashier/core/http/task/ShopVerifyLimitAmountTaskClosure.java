package com.youzan.cashier.core.http.task;

import com.youzan.cashier.core.http.entity.GetCurShopVerifyLimit;

import rx.functions.Func1;

final class ShopVerifyLimitAmountTaskClosure
        implements
        Func1<GetCurShopVerifyLimit, Boolean> {
    @Override
    public Boolean call(GetCurShopVerifyLimit getCurShopVerifyLimit) {
        return getCurShopVerifyLimit != null;
    }
}
