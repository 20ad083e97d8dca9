/*
 * Stores table cards per shop in a local table, keyed by the saved shop's bid and the card code.
 * saveTableCard upserts one card, and SaveTableCardsFunc saves a batch through it and gathers the
 * results. QueryTableCardByCodeFunc and FirstTableCardFunc work as a pair to look one card up by
 * code and reduce the result to a single card or null.
 */
package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.TableCardDB;
import com.youzan.cashier.core.provider.table.TableCardDBDao;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public class TableCardCache {
    /**
     * Emits the inserted or updated card, or null for a null card. The lookup uses the bid of the
     * shop saved at the time of the call, not any bid on the card, so the card is matched against
     * that shop.
     */
    public static Observable<TableCardDB> saveTableCard(final TableCardDB tableCard) {
        return Observable.just(tableCard)
                .concatMap(new Func1<TableCardDB, Observable<TableCardDB>>() {
                    @Override
                    public Observable<TableCardDB> call(final TableCardDB tableCard) {
                        if (tableCard == null) return Observable.just(null);
                        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                                .getValueWithDefault("shop_info", new ShopInfo());
                        return getDaoSession().getTableCardDBDao()
                                .queryBuilder()
                                .where(TableCardDBDao.Properties.Bid.eq(shopInfo.getBid()),
                                        TableCardDBDao.Properties.Code.eq(tableCard.getCode()))
                                .rx()
                                .list()
                                .concatMap(new Func1<List<TableCardDB>, Observable<TableCardDB>>() {
                                    @Override
                                    public Observable<TableCardDB> call(List<TableCardDB> tableCards) {
                                        Observable<TableCardDB> observable;
                                        // Example: if rows 4 and 9 share the code, both are
                                        // deleted and the card is inserted as a single new row. If
                                        // only row 4 matches, the card takes id 4 and overwrites
                                        // it.
                                        if (tableCards == null || tableCards.isEmpty()) {
                                            observable = getDaoSession().getTableCardDBDao()
                                                    .rx()
                                                    .insert(tableCard);
                                        } else if (tableCards.size() > 1) {
                                            // The delete is synchronous and completes before the
                                            // rx insert is built.
                                            getDaoSession().getTableCardDBDao().deleteInTx(tableCards);
                                            observable = getDaoSession().getTableCardDBDao().rx().insert(tableCard);
                                        } else {
                                            tableCard.setId(tableCards.get(0).getId());
                                            observable = getDaoSession().getTableCardDBDao().rx().update(tableCard);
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

    /**
     * Zips the per-card saves so a single list comes out in input order; for example, cards X and
     * Y give [savedX, savedY]. A null or empty batch emits null rather than an empty list.
     */
    static final class SaveTableCardsFunc implements Func1<List<TableCardDB>, Observable<List<TableCardDB>>> {
        @Override
        public Observable<List<TableCardDB>> call(List<TableCardDB> list) {
            if (list == null || list.isEmpty()) {
                return Observable.just(null);
            } else {
                List<Observable<TableCardDB>> observables = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    observables.add(TableCardCache.saveTableCard(list.get(i)));
                }
                return Observable.zip(observables, new FuncN<List<TableCardDB>>() {
                    @Override
                    public List<TableCardDB> call(Object... o) {
                        return toList(o);
                    }

                    public List<TableCardDB> toList(Object... o) {
                        List<TableCardDB> list = new ArrayList<>();
                        for (Object oo : o) {
                            list.add((TableCardDB) oo);
                        }
                        return list;
                    }
                });
            }
        }
    }

    /**
     * Reduces a query result to its first card, or to null for a null or empty list. It fits the
     * limit-1 query below.
     */
    static final class FirstTableCardFunc implements Func1<List<TableCardDB>, TableCardDB> {
        @Override
        public TableCardDB call(List<TableCardDB> tableCardDBs) {
            return tableCardDBs == null || tableCardDBs.isEmpty() ? null : tableCardDBs.get(0);
        }
    }

    /**
     * Looks up cards with this code in the current shop. The emitted list holds at most one row
     * and is empty when nothing matches.
     */
    static final class QueryTableCardByCodeFunc implements Func1<String, Observable<List<TableCardDB>>> {
        @Override
        public Observable<List<TableCardDB>> call(String code) {
            ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                    .getValueWithDefault("shop_info", new ShopInfo());
            return TableCardCache.getDaoSession().getTableCardDBDao()
                    .queryBuilder().where(TableCardDBDao.Properties.Code.eq(code),
                            TableCardDBDao.Properties.Bid.eq(shopInfo.getBid()))
                    .limit(1)
                    .rx()
                    .list();
        }
    }
}
