/*
 * Keeps the shop's cashier staff and their income figures in local greenDAO tables, and serves the
 * cashier list from the server or, when offline, from those tables. saveStaff and saveStaffIncome
 * each upsert one row. Each looks up the stored rows with the same key and inserts when there are
 * none. When there are several it deletes them all and inserts, and when there is exactly one it
 * updates that row under its stored id. loadCashiers runs the online path through SaveStaffFunc
 * and SaveStaffIncomesFunc and the offline path through StaffToCashierItemsFunc, all reaching the
 * database through the application's session.
 */
package com.youzan.cashier.core.provider;

import com.youzan.cashier.base.utils.JsonUtil;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CashierEntity;
import com.youzan.cashier.core.http.entity.CashierListItem;
import com.youzan.cashier.core.http.entity.converter.CashierListItem2Staff;
import com.youzan.cashier.core.http.entity.converter.CashierListItem2StaffIncome;
import com.youzan.cashier.core.http.service.CashService;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.Staff;
import com.youzan.cashier.core.provider.table.StaffDao;
import com.youzan.cashier.core.provider.table.StaffIncome;
import com.youzan.cashier.core.provider.table.StaffIncomeDao;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public class StaffCache {
    /**
     * Emits a single null once the write is done. A null staff, or one with a null bid or staff
     * id, makes the observable fail with IllegalArgumentException instead. Nothing is queried or
     * written until the observable is subscribed, because both steps run inside map.
     */
    public static Observable saveStaff(final Staff staff) {
        // The DAO is obtained when saveStaff is called, not on subscription, and both map steps
        // capture it.
        final StaffDao dao = getDaoSession().getStaffDao();
        return Observable.just(staff)
                .map(new Func1<Staff, List<Staff>>() {
                    @Override
                    public List<Staff> call(Staff staff) {
                        // Throwing inside map delivers bad input to the subscriber as onError
                        // rather than as an exception from saveStaff itself.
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
                        // Upsert on bid plus staff id. Example: if stored rows 3 and 8 both match,
                        // both are deleted in one transaction and the staff is inserted, leaving a
                        // single row. If only row 3 matches, the staff takes id 3 and that row is
                        // overwritten.
                        if (staffs == null || staffs.isEmpty()) {
                            dao.insert(staff);
                        } else if (staffs.size() > 1) {
                            dao.deleteInTx(staffs);
                            dao.insert(staff);
                        } else {
                            // update finds the row by this copied id, so the existing row is
                            // replaced rather than a new one added.
                            staff.setId(staffs.get(0).getId());
                            dao.update(staff);
                        }
                        // The null carries no data and only signals that the write finished.
                        return null;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Upserts one income row keyed only by staff id, not by shop, and emits the inserted or
     * updated income. A null income emits null without touching the database. The write is chained
     * with concatMap, so it starts only after greenDAO's rx query has delivered the matching rows.
     */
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
                                            // The duplicate delete runs synchronously and finishes
                                            // before the rx insert is built, so the new row never
                                            // sits beside the old ones.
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

    /**
     * The shop's cashiers with their incomes: fetched and stored (staff and incomes) when online, else built from the
     * stored rows.
     */
    public static Observable<CashierEntity> loadCashiers() {
        // The saved shop supplies the bid for both the offline query and the request parameters.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        // Offline path: stored staff of this shop are each joined with their first stored income.
        // total is the number of items, so an empty table gives total 0.
        if (!NetworkManager.getInstance().isNetworkAvailable()) {
            return getDaoSession().getStaffDao().queryBuilder()
                    .where(StaffDao.Properties.Bid.eq(Long.valueOf(shopInfo.getBid())))
                    .rx()
                    .list()
                    .concatMap(new StaffToCashierItemsFunc())
                    .switchIfEmpty(Observable.just((List<CashierListItem>) new ArrayList<CashierListItem>()))
                    .map(new Func1<List<CashierListItem>, CashierEntity>() {
                        @Override
                        public CashierEntity call(List<CashierListItem> items) {
                            CashierEntity entity = new CashierEntity();
                            entity.list = items;
                            entity.total = items.size();
                            return entity;
                        }
                    })
                    .compose(new RxUtil.SchedulerTransformer<CashierEntity>());
        }
        // Online path: the request body is the JSON of bid and shopId.
        Map<String, Object> params = new HashMap<>();
        params.put("bid", shopInfo.getBid());
        params.put("shopId", shopInfo.getShopID());
        return NetSZServiceFactory.createService(CashService.class)
                .findCashiers(JsonUtil.toJson(params))
                .compose(new NetTransformer<CashierEntity>())
                .concatMap(new Func1<CashierEntity, Observable<CashierEntity>>() {
                    @Override
                    public Observable<CashierEntity> call(final CashierEntity entity) {
                        // Each server item is converted twice, into a Staff and a StaffIncome, so
                        // both lists keep the server's order. A null list leaves both empty.
                        List<Staff> staffs = new ArrayList<>();
                        final List<StaffIncome> incomes = new ArrayList<>();
                        if (entity.list != null) {
                            for (CashierListItem item : entity.list) {
                                staffs.add(new CashierListItem2Staff().convert(item));
                                incomes.add(new CashierListItem2StaffIncome().convert(item));
                            }
                        }
                        // concatMap saves the staff rows one after another, toList waits for all
                        // of them, and only then are the incomes saved. The server's entity is
                        // emitted unchanged after both stages. With no items, toList emits an
                        // empty list, SaveStaffIncomesFunc emits null, and the entity still passes
                        // through.
                        return Observable.from(staffs)
                                .concatMap(new SaveStaffFunc())
                                .toList()
                                .concatMap(new Func1<List<Object>, Observable<List<StaffIncome>>>() {
                                    @Override
                                    public Observable<List<StaffIncome>> call(List<Object> saved) {
                                        return new SaveStaffIncomesFunc().call(incomes);
                                    }
                                })
                                .map(new Func1<List<StaffIncome>, CashierEntity>() {
                                    @Override
                                    public CashierEntity call(List<StaffIncome> saved) {
                                        return entity;
                                    }
                                });
                    }
                });
    }

    /**
     * Package-private, so the nested functions and other classes in this package use the same
     * application session.
     */
    static DaoSession getDaoSession() {
        return BaseApplication.getInstance().getSession();
    }

    /**
     * Adapts saveStaff so it can be used in concatMap over a stream of staff.
     */
    static final class SaveStaffFunc implements Func1<Staff, Observable<?>> {
        @Override
        public Observable<?> call(Staff staff) {
            return StaffCache.saveStaff(staff);
        }
    }

    /**
     * Saves every income and emits them as one list in input order. zip subscribes to each
     * saveStaffIncome observable and pairs their emissions by position; for example, incomes for
     * staff A and B give [savedA, savedB]. A null or empty list emits null, not an empty list.
     */
    static final class SaveStaffIncomesFunc implements Func1<List<StaffIncome>, Observable<List<StaffIncome>>> {
        @Override
        public Observable<List<StaffIncome>> call(List<StaffIncome> list) {
            if (list == null || list.isEmpty()) {
                return Observable.just(null);
            } else {
                List<Observable<StaffIncome>> observables = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    observables.add(StaffCache.saveStaffIncome(list.get(i)));
                }
                return Observable.zip(observables, new FuncN<List<StaffIncome>>() {
                    @Override
                    public List<StaffIncome> call(Object... o) {
                        return toList(o);
                    }

                    public List<StaffIncome> toList(Object... o) {
                        List<StaffIncome> list = new ArrayList<>();
                        for (Object oo : o) {
                            list.add((StaffIncome) oo);
                        }
                        return list;
                    }
                });
            }
        }
    }

    /**
     * Turns stored staff into cashier items by looking up each staff's incomes by staff id and
     * copying the first one found. Without an income, staffId and both income fields keep their
     * defaults, while name, bid, role and yzAccount always come from the staff row. zip gathers
     * the items back into one list in staff order.
     */
    static final class StaffToCashierItemsFunc implements Func1<List<Staff>, Observable<List<CashierListItem>>> {
        @Override
        public Observable<List<CashierListItem>> call(List<Staff> staff) {
            List<Observable<CashierListItem>> observables = new ArrayList<>();
            for (int i = 0; i < staff.size(); i++) {
                observables.add(Observable.just(staff.get(i))
                        .map(new Func1<Staff, CashierListItem>() {
                            @Override
                            public CashierListItem call(Staff staff) {
                                // A blocking query, run as each staff is mapped.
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
            // zip over no sources has nothing to combine, so an empty staff list is answered
            // directly with an empty item list.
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
}
