package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.provider.table.DaoSession;

public class WithdrawRecordCache {
    static DaoSession getDaoSession() {
        return BaseApplication.getInstance().getSession();
    }
}
