package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.provider.table.Staff;
import com.youzan.cashier.core.provider.table.StaffIncome;
import com.youzan.cashier.core.provider.table.StaffIncomeDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

final class StaffCacheClosure6 implements Func1<List<Staff>, Observable<List<CashierListItem>>> {
    @Override
    public Observable<List<CashierListItem>> call(List<Staff> staff) {
        List<Observable<CashierListItem>> observables = new ArrayList<>();
        for (int i = 0; i < staff.size(); i++) {
            observables.add(Observable.just(staff.get(i))
                    .map(new Func1<Staff, CashierListItem>() {
                        @Override
                        public CashierListItem call(Staff staff) {
                            List<StaffIncome> staffIncomes = StaffCache.getDaoSession().getStaffIncomeDao()
                                    .queryBuilder()
                                    .where(StaffIncomeDao.Properties.StaffId.eq(staff.getStaffId()))
                                    .list();
                            CashierListItem item = new CashierListItem();
                            if (staffIncomes != null && staffIncomes.size() > 0) {
                                StaffIncome income = staffIncomes.get(0);
                                item.staffId = income.getStaffId();
                                item.incomeByDay = income.getIncomeByDay();
                                item.incomeByMonth = income.getIncomeByMonth();
                            }
                            item.name = staff.getStaffName();
                            item.bid = staff.getBid();
                            item.role = staff.getRole();
                            item.yzAccount = staff.getStaffNum();
                            return item;
                        }
                    }));
        }
        if (observables.isEmpty()) {
            return Observable.<List<CashierListItem>>just(new ArrayList<CashierListItem>());
        }
        return Observable.zip(observables, new FuncN<List<CashierListItem>>() {
            @Override
            public List<CashierListItem> call(Object... cashierListItems) {
                return toList(cashierListItems);
            }

            public List<CashierListItem> toList(Object... o) {
                List<CashierListItem> list = new ArrayList<>();
                for (Object oo : o) {
                    list.add((CashierListItem) oo);
                }
                return list;
            }
        });
    }
}
