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
                                .where(StaffDao.Properties.bid.a(staff.getBid()), StaffDao.Properties.staffId.a(staff.getStaffId()))
                                .c();
                    }
                })
                .map(new Func1<List<Staff>, Object>() {
                    @Override
                    public Object call(List<Staff> staffs) {
                        if (staffs == null || staffs.isEmpty()) {
                            dao.e(staff);
                        } else if (staffs.size() > 1) {
                            dao.d(staffs);
                            dao.e(staff);
                        } else {
                            staff.setId(staffs.get(0).getId());
                            dao.k(staff);
                        }
                        return null;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    public static Observable<StaffIncome> saveStaffIncome(final StaffIncome income) {
        return Observable.just(income)
                .c(new Func1<StaffIncome, Observable<StaffIncome>>() {
                    @Override
                    public Observable<StaffIncome> call(final StaffIncome staffIncome) {
                        if (staffIncome == null) return Observable.just(null);
                        return getDaoSession().getStaffIncomeDao()
                                .queryBuilder()
                                .where(StaffIncomeDao.Properties.staffId.a(staffIncome.getStaffId()))
                                .d()
                                .list()
                                .c(new Func1<List<StaffIncome>, Observable<StaffIncome>>() {
                                    @Override
                                    public Observable<StaffIncome> call(List<StaffIncome> staffIncomes) {
                                        Observable<StaffIncome> observable;
                                        if (staffIncomes == null || staffIncomes.isEmpty()) {
                                            observable = getDaoSession().getStaffIncomeDao()
                                                    .k()
                                                    .a(staffIncome);
                                        } else if (staffIncomes.size() > 1) {
                                            getDaoSession().getStaffIncomeDao().d(staffIncomes);
                                            observable = getDaoSession().getStaffIncomeDao().k().a(staffIncome);
                                        } else {
                                            staffIncome.setId(staffIncomes.get(0).getId());
                                            observable = getDaoSession().getStaffIncomeDao().k().c(staffIncome);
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
