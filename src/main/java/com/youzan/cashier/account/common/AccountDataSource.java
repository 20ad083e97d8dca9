/*
 * Supplies bank accounts to the sync machinery. fetch loads them through ConfigTask and maps each
 * one into an Account table row, and getType tells the sync side which table the rows belong to.
 * needsSync always answers true and reset does nothing, so no state is kept between fetches apart
 * from the task instance.
 */
package com.youzan.cashier.account.common;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.core.http.entity.BankAccount;
import com.youzan.cashier.core.http.task.ConfigTask;
import com.youzan.cashier.core.provider.sync.IDataSource;
import com.youzan.cashier.core.provider.table.Account;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class  AccountDataSource implements IDataSource<Account> {
    private ConfigTask configTask = new ConfigTask();

    @Override
    public boolean needsSync() {
        return true;
    }

    @Override
    @NonNull
    public Observable<DataSource<Account>> fetch() {
        return configTask.getBankAccounts().map(new Func1<List<BankAccount>, DataSource<Account>>() {
            @Override
            public DataSource<Account> call(List<BankAccount> bankAccounts) {
                // Created on the first account, so a null or empty list yields a null DataSource
                // rather than an empty one.
                DataSource<Account> dataSource = null;
                if (bankAccounts != null) {
                    for (BankAccount bankAccount : bankAccounts) {
                        if (dataSource == null) {
                            dataSource = new DataSource<>();
                            dataSource.items = new ArrayList<>();
                        }
                        Account account = new Account();
                        account.setAccountId(StringUtil.toLong(bankAccount.id));
                        account.setName(bankAccount.name);
                        account.setRemark(bankAccount.remark);
                        // The balance is taken in fen through getBalanceByFen, not from a raw
                        // field.
                        account.setBalance(Long.valueOf(bankAccount.getBalanceByFen()));
                        account.setType(Integer.valueOf(bankAccount.type));
                        // Any value other than 1 maps to 0; for example, 2 becomes 0.
                        account.setIsDefault(Integer.valueOf(bankAccount.isDefault == 1 ? 1 : 0));
                        account.setBindId(StringUtil.toLong(bankAccount.bindId));
                        account.setBid(StringUtil.toLong(bankAccount.bid));
                        account.setShopId(StringUtil.toLong(bankAccount.shopId));

                        dataSource.items.add(account);
                    }
                }
                return dataSource;
            }
        });
    }

    @Override
    @NonNull
    public Class getType() {
        return Account.class;
    }

    @Override
    public void reset() {

    }
}
