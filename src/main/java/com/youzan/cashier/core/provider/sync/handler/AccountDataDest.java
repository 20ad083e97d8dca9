/*
 * Stores a fetched account list for the logged-in shop, but only when it differs from what is
 * stored. It counts local rows that match any incoming account on every compared column and, if
 * that equals the batch size, looks for accounts of the shop's bid missing from the batch. Only on
 * a change does it insert or replace the batch and then delete the shop's accounts whose ids the
 * batch lacks, emitting true; unchanged data emits false, and onSynced broadcasts a list-change
 * intent only on true.
 */
package com.youzan.cashier.core.provider.sync.handler;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.DBUtil;
import com.youzan.cashier.core.provider.sync.IDataDest;
import com.youzan.cashier.core.provider.table.Account;
import com.youzan.cashier.core.provider.table.AccountDao;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;
import rx.functions.Func1;

public class AccountDataDest implements IDataDest<Account> {

    private final AccountDao accountDao;

    public AccountDataDest() {
        accountDao = BaseApplication.getInstance().getSession().getAccountDao();
    }

    /**
     * Returns the number of rows matching at least one condition: none gives 0, one is used alone,
     * and two or more are ORed, with the tail past the second passed as varargs (empty for exactly
     * two).
     */
    private long countMatches(QueryBuilder<Account> qb, List<WhereCondition> conditions) {
        if (null == conditions || conditions.isEmpty()) {
            return ((Number) 0).longValue();
        }
        if (conditions.size() == 1) {
            return qb.where(conditions.get(0)).count();
        } else {
            return qb.whereOr(conditions.get(0), conditions.get(1),
                    conditions.subList(2, conditions.size()).toArray(new WhereCondition[0])).count();
        }
    }

    /**
     * ANDs the DBUtil conditions built from the listed columns and this account's values, so a row
     * matches only if all of them agree.
     */
    private WhereCondition buildWhere(QueryBuilder<Account> qb, Account account) {
        return qb.and(DBUtil.buildEqCondition(AccountDao.Properties.ShopId, account.getShopId()),
                DBUtil.buildEqCondition(AccountDao.Properties.Remark, account.getRemark()),
                DBUtil.buildEqCondition(AccountDao.Properties.Name, account.getName()),
                DBUtil.buildEqCondition(AccountDao.Properties.IsDefault, account.getIsDefault()),
                DBUtil.buildEqCondition(AccountDao.Properties.AccountId, account.getAccountId()),
                DBUtil.buildEqCondition(AccountDao.Properties.Balance, account.getBalance()),
                DBUtil.buildEqCondition(AccountDao.Properties.Bid, account.getBid()),
                DBUtil.buildEqCondition(AccountDao.Properties.BindId, account.getBindId()),
                DBUtil.buildEqCondition(AccountDao.Properties.CanDelete, account.getCanDelete()),
                DBUtil.buildEqCondition(AccountDao.Properties.InitCash, account.getInitCash()),
                DBUtil.buildEqCondition(AccountDao.Properties.Type, account.getType()));
    }

    @NonNull
    @Override
    public Observable<Boolean> persist(final List<Account> accounts) {
        // An empty or null batch yields a stream that completes without a value, so nothing is
        // written or deleted and onSynced is not called.
        if (null == accounts || accounts.isEmpty()) {
            return Observable.empty();
        }
        final ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        // Without a stored shop bid the stream fails, which RemoteManager logs before clearing the
        // running mark.
        if (null == shopInfo || TextUtils.isEmpty(shopInfo.getBid())) {
            return Observable.error(new IllegalStateException("maybe not login"));
        }
        Observable<Boolean> result = Observable.fromCallable(new Callable<Long>() {

            @Override
            public Long call() throws Exception {
                QueryBuilder<Account> qb = accountDao.queryBuilder();
                List<WhereCondition> whereCondition = new ArrayList<>();
                for (Account account : accounts) {
                    whereCondition.add(buildWhere(qb, account));
                }
                return countMatches(qb, whereCondition);
            }
        }).map(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long aLong) {
                // Example: three incoming accounts with three exact matches go on to the id check;
                // if one balance changed, only two rows match, 2 != 3, and the batch is written.
                // Duplicate local rows can also push the count past the size.
                if (aLong != accounts.size()) {
                    return true;
                } else {
                    List<Long> accountIds = new ArrayList<>();
                    for (Account account : accounts) {
                        accountIds.add(account.getAccountId());
                    }
                    // Every row matched, so a change remains only if the shop has an account whose
                    // id is missing from the batch.
                    return accountDao.queryBuilder().where(AccountDao.Properties.AccountId.notIn(accountIds),
                            AccountDao.Properties.Bid.eq(shopInfo.getBid())).count() != 0;
                }
            }
        }).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                // A false from the checks skips this write and the delete below, and becomes the
                // emitted result.
                if (!aBoolean) {
                    return false;
                }
                accountDao.insertOrReplaceInTx(accounts);
                return true;
            }
        }).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                if (!aBoolean) {
                    return false;
                }
                List<Long> list = null;
                for (Account account : accounts) {
                    if (null == list) {
                        list = new ArrayList<>();
                    }
                    list.add(account.getAccountId());
                }
                // Removes local accounts of this bid that the batch no longer contains; list is
                // non-null because the batch is non-empty.
                List<Account> staleAccounts = accountDao.queryBuilder().where(AccountDao.Properties.AccountId.notIn(list),
                        AccountDao.Properties.Bid.eq(shopInfo.getBid())).list();
                accountDao.deleteInTx(staleAccounts);
                return true;
            }
        }).compose(new RxUtil.SchedulerTransformer());
        return result;
    }

    @Override
    public void onSynced(boolean success) {
        if (success) {
            RxBus.getInstance().post(new Intent(DBConstants.ACCOUNT_LIST_CHANGE));
        }
    }

    @NonNull
    @Override
    public Class getType() {
        return Account.class;
    }
}
