package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.Staff;
import com.youzan.cashier.core.provider.table.StaffDao;
import com.youzan.cashier.core.provider.table.StaffIncome;
import com.youzan.cashier.core.provider.table.StaffIncomeDao;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class StaffCache {
    public static Observable saveStaff(final Staff staff) {
        final StaffDao dao = getDaoSession().getStaffDao();
        return Observable.just(staff)
                .map(new Func1<Staff, List<Staff>>() {
                    @Override
                    public List<Staff> call(Staff staff) {
                        if (staff == null || staff.getBid() == null || staff.getStaffId() == null) {
                            throw new IllegalArgumentException("invalid staff info");
                        }
                        // Stored rows with the same bid and staff id
                        return dao.queryBuilder()
                                .where(StaffDao.Properties.Bid.eq(staff.getBid()), StaffDao.Properties.StaffId.eq(staff.getStaffId()))
                                .list();
                    }
                })
                .map(new Func1<List<Staff>, Object>() {
                    @Override
                    public Object call(List<Staff> staffs) {
                        if (staffs == null || staffs.isEmpty()) {
                            dao.insert(staff);
                        } else if (staffs.size() > 1) {
                            dao.deleteInTx(staffs);
                            dao.insert(staff);
                        } else {
                            staff.setId(staffs.get(0).getId());
                            dao.update(staff);
                        }
                        return null;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    public static Observable<StaffIncome> saveStaffIncome(final StaffIncome income) {
        return Observable.just(income)
                .concatMap(new Func1<StaffIncome, Observable<StaffIncome>>() {
                    @Override
                    public Observable<StaffIncome> call(final StaffIncome staffIncome) {
                        if (staffIncome == null) return Observable.just(null);
                        return getDaoSession().getStaffIncomeDao()
                                .queryBuilder()
                                .where(StaffIncomeDao.Properties.StaffId.eq(staffIncome.getStaffId()))
                                .rx()
                                .list()
                                .concatMap(new Func1<List<StaffIncome>, Observable<StaffIncome>>() {
                                    @Override
                                    public Observable<StaffIncome> call(List<StaffIncome> staffIncomes) {
                                        Observable<StaffIncome> observable;
                                        if (staffIncomes == null || staffIncomes.isEmpty()) {
                                            observable = getDaoSession().getStaffIncomeDao()
                                                    .rx()
                                                    .insert(staffIncome);
                                        } else if (staffIncomes.size() > 1) {
                                            getDaoSession().getStaffIncomeDao().deleteInTx(staffIncomes);
                                            observable = getDaoSession().getStaffIncomeDao().rx().insert(staffIncome);
                                        } else {
                                            staffIncome.setId(staffIncomes.get(0).getId());
                                            observable = getDaoSession().getStaffIncomeDao().rx().update(staffIncome);
                                        }
                                        return observable;
                                    }
                                });
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    static DaoSession getDaoSession() {
        return BaseApplication.getInstance().getSession();
    }
}
