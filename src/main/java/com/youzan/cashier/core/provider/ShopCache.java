/*
 * Reads one stored account of a given type for the business ID saved under "shop_info".
 */
package com.youzan.cashier.core.provider;

import android.text.TextUtils;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.provider.table.Account;
import com.youzan.cashier.core.provider.table.AccountDao;
import com.youzan.cashier.core.provider.table.DaoSession;

import java.util.List;

public class ShopCache {

    /**
     * Runs synchronously. It throws when no business ID is stored; unlike OrderCache, the staff ID
     * is not checked. limit(1) with no sort returns the first row the database yields, or null
     * when none matches.
     */
    public static Account loadAccount(int accountType) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                "shop_info", new ShopInfo());
        if (TextUtils.isEmpty(shopInfo.getBid())) {
            throw new IllegalStateException("not login");
        }
        List<Account> accountList =
                getSession().getAccountDao().queryBuilder().where(
                        AccountDao.Properties.Type.eq(accountType),
                        AccountDao.Properties.Bid.eq(shopInfo.getBid())
                ).limit(1).list();
        if (accountList == null || accountList.isEmpty()) {
            return null;
        }
        return accountList.get(0);
    }

    private static DaoSession getSession(){
        return BaseApplication.getInstance().getSession();
    }
}
