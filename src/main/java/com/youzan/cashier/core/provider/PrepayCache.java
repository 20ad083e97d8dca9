/*
 * Caches prepay rules and prepay records in the local greenDAO database for the business ID stored
 * under "shop_info". Rules are read back as PrepaySku objects through a converter. They are saved
 * one at a time by an upsert keyed on business ID plus rule ID. Records follow the same upsert
 * pattern keyed on flow number, and saveRecordEntities runs that upsert for a whole list of server
 * entities and zips the results. Queries use greenDAO's rx() wrappers, which run on subscription,
 * but the shop info and query builder are taken when the method is called. Unlike OrderCache, no
 * login check is made before querying.
 */
package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.PrepayRecordDetailEntity;
import com.youzan.cashier.core.http.entity.PrepayRecordEntity;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.converter.PrepayRecordDetailEntity2PrepayRecord;
import com.youzan.cashier.core.http.entity.converter.PrepayRecordListItem2PrepayRecord;
import com.youzan.cashier.core.http.entity.converter.PrepayRule2PropaySku;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.PrepayRecord;
import com.youzan.cashier.core.provider.table.PrepayRecordDao;
import com.youzan.cashier.core.provider.table.PrepayRule;
import com.youzan.cashier.core.provider.table.PrepayRuleDao;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public class PrepayCache {
    /**
     * skip and limit page the query only when positive. Rows are limited to the stored business ID
     * with no explicit sort, so order is whatever the database returns.
     */
    public static Observable<List<PrepaySku>> loadPrepaySkus(int skip, int limit) {
        QueryBuilder<PrepayRule> builder = getSession().getPrepayRuleDao().queryBuilder();
        if (skip > 0) {
            builder.offset(skip);
        }
        if (limit > 0) {
            builder.limit(limit);
        }
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                "shop_info", new ShopInfo());
        return builder
                .where(PrepayRuleDao.Properties.Bid.eq(shopInfo.getBid()))
                .rx().list()
                .map(new Func1<List<PrepayRule>, List<PrepaySku>>() {
                    @Override
                    public List<PrepaySku> call(List<PrepayRule> list) {
                        List<PrepaySku> resultList = new ArrayList<>();
                        // A null or empty result gives an empty list, never null. Each rule gets a
                        // fresh converter.
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.size(); i++) {
                                PrepayRule2PropaySku transfer = new PrepayRule2PropaySku();
                                resultList.add(transfer.convert(list.get(i)));
                            }
                        }
                        return resultList;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Upserts one rule keyed on business ID plus RuleId and emits the stored rule. The lookup and
     * the write are chained with concatMap, so the write starts only after the lookup list
     * arrives.
     */
    public static Observable<PrepayRule> savePrepayRule(final PrepayRule prepayRule) {
        return Observable.just(prepayRule)
                .concatMap(new Func1<PrepayRule, Observable<PrepayRule>>() {
                    @Override
                    public Observable<PrepayRule> call(final PrepayRule rule) {
                        // A null rule emits a single null and touches no table.
                        if (rule == null) {
                            return Observable.just(null);
                        }
                        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                                "shop_info", new ShopInfo());
                        return getSession().getPrepayRuleDao().queryBuilder()
                                .where(PrepayRuleDao.Properties.Bid.eq(shopInfo.getBid()),
                                        PrepayRuleDao.Properties.RuleId.eq(rule.getRuleId()))
                                .rx().list()
                                .concatMap(new Func1<List<PrepayRule>, Observable<PrepayRule>>() {
                                    @Override
                                    public Observable<PrepayRule> call(List<PrepayRule> list) {
                                        if (list != null && !list.isEmpty()) {
                                            // Several stored copies are collapsed: all are deleted
                                            // synchronously in one transaction, then the new rule
                                            // is inserted as a fresh row.
                                            if (list.size() > 1) {
                                                getSession().getPrepayRuleDao().deleteInTx(list);
                                                return getSession().getPrepayRuleDao().rx().insert(prepayRule);
                                            } else {
                                                // Copying the stored row's id makes update overwrite
                                                // that row instead of adding a second one with the
                                                // same RuleId.
                                                prepayRule.setId(list.get(0).getId());
                                                return getSession().getPrepayRuleDao().rx().update(prepayRule);
                                            }
                                        } else {
                                            // No stored match, so the rule is inserted as new.
                                            return getSession().getPrepayRuleDao().rx().insert(prepayRule);
                                        }
                                    }
                                });
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Emits the first rule with this ID for the current business, converted to a PrepaySku. get(0)
     * on an empty list throws inside map, so an unknown ID ends in onError rather than a null
     * item.
     */
    public static Observable<PrepaySku> loadPrepaySku(String prepaySkuID) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                "shop_info", new ShopInfo());
        return getSession().getPrepayRuleDao().queryBuilder()
                .where(PrepayRuleDao.Properties.RuleId.eq(prepaySkuID),
                        PrepayRuleDao.Properties.Bid.eq(shopInfo.getBid()))
                .rx().list()
                .map(new Func1<List<PrepayRule>, PrepaySku>() {
                    @Override
                    public PrepaySku call(List<PrepayRule> list) {
                        return new PrepayRule2PropaySku().convert(list.get(0));
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Runs synchronously and deletes only the rules of the stored business ID, in one transaction.
     */
    public static void deleteAllPrepayRules() {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                "shop_info", new ShopInfo());
        List<PrepayRule> list = getSession().getPrepayRuleDao().queryBuilder().where(
                PrepayRuleDao.Properties.Bid.eq(shopInfo.getBid())
        ).list();
        if (list != null && list.size() > 0) {
            getSession().getPrepayRuleDao().deleteInTx(list);
        }
    }

    /**
     * Synchronous batch insert in one transaction. It does no lookup of stored rules, unlike
     * savePrepayRule, so it adds rows rather than replacing them.
     */
    public static void insertPrepayRules(List<PrepayRule> rules) {
        getSession().getPrepayRuleDao().insertInTx(rules);
    }


    /**
     * start acts as an offset and, like limit, is applied only when positive. Rows are filtered by
     * business ID with no explicit sort.
     */
    public static Observable<List<PrepayRecord>> loadPrepayRecords(int start, int limit) {
        QueryBuilder<PrepayRecord> builder = getSession().getPrepayRecordDao().queryBuilder();
        if (start > 0) {
            builder.offset(start);
        }
        if (limit > 0) {
            builder.limit(limit);
        }
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        builder.where(PrepayRecordDao.Properties.Bid.eq(shopInfo.getBid()));
        return builder.rx().list().compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Upserts one record keyed on business ID plus FlowNo, following the same three cases as
     * savePrepayRule. The DAO is captured once when the method is called.
     */
    public static Observable<PrepayRecord> savePrepayRecord(final PrepayRecord prepayRecord) {
        final PrepayRecordDao dao = getSession().getPrepayRecordDao();
        return Observable.just(prepayRecord)
                .concatMap(new Func1<PrepayRecord, Observable<PrepayRecord>>() {
                    @Override
                    public Observable<PrepayRecord> call(final PrepayRecord record) {
                        if (record == null) {
                            return Observable.just(null);
                        }
                        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                                "shop_info", new ShopInfo());
                        return dao.queryBuilder()
                                .where(PrepayRecordDao.Properties.Bid.eq(shopInfo.getBid()),
                                        PrepayRecordDao.Properties.FlowNo.eq(record.getFlowNo()))
                                .rx().list()
                                .concatMap(new Func1<List<PrepayRecord>, Observable<PrepayRecord>>() {
                                    @Override
                                    public Observable<PrepayRecord> call(List<PrepayRecord> list) {
                                        if (list != null && !list.isEmpty()) {
                                            if (list.size() > 1) {
                                                // Duplicate rows for this flow number are deleted
                                                // synchronously before the record is inserted as one
                                                // fresh row.
                                                dao.deleteInTx(list);
                                                return dao.rx().insert(record);
                                            } else {
                                                // Taking the stored id lets update overwrite the
                                                // existing row.
                                                record.setId(list.get(0).getId());
                                                return dao.rx().update(record);
                                            }
                                        } else {
                                            return dao.rx().insert(record);
                                        }
                                    }
                                });
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Emits the first stored record with this flow number turned back into a detail entity, or
     * null when none is found.
     */
    public static Observable<PrepayRecordDetailEntity> loadPrepayRecordDetail(String flowNo) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault(
                "shop_info", new ShopInfo());

        return getSession().getPrepayRecordDao().queryBuilder()
                .where(PrepayRecordDao.Properties.Bid.eq(shopInfo.getBid()),
                        PrepayRecordDao.Properties.FlowNo.eq(flowNo))
                .rx().list()
                .map(new Func1<List<PrepayRecord>, PrepayRecordDetailEntity>() {
                    @Override
                    public PrepayRecordDetailEntity call(List<PrepayRecord> list) {
                        if (list != null && !list.isEmpty()) {
                            PrepayRecordDetailEntity2PrepayRecord transfer = new PrepayRecordDetailEntity2PrepayRecord();
                            return transfer.revert(list.get(0));
                        }
                        return null;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Synchronous conversion. entity.list is always a new list, which is empty for null or empty
     * input, and keeps the input order.
     */
    public static PrepayRecordEntity toPrepayRecordEntity(final List<PrepayRecord> records) {
        PrepayRecordEntity entity = new PrepayRecordEntity();
        List<PrepayRecordEntity.RecordEntity> list = new ArrayList<>();
        if (records != null && records.size() > 0) {
            for (int i = 0; i < records.size(); i++) {
                PrepayRecordListItem2PrepayRecord transfer = new PrepayRecordListItem2PrepayRecord();
                list.add(transfer.revert(records.get(i)));
            }
        }
        entity.list = list;
        return entity;
    }

    /**
     * Converts each server entity to a PrepayRecord, upserts each one through savePrepayRecord,
     * and emits the saved records as one list.
     */
    public static Observable<List<PrepayRecord>> saveRecordEntities(final List<PrepayRecordEntity.RecordEntity> list) {
        return Observable.just(list)
                .concatMap(new Func1<List<PrepayRecordEntity.RecordEntity>, Observable<List<PrepayRecord>>>() {
                    @Override
                    public Observable<List<PrepayRecord>> call(List<PrepayRecordEntity.RecordEntity> entities) {
                        // A null or empty list emits a single null and saves nothing.
                        if (entities == null || entities.isEmpty()) {
                            return Observable.just(null);
                        }
                        // Created fresh on each call, so observables from earlier calls are never
                        // zipped again.
                        final List<Observable<PrepayRecord>> records = new ArrayList<>();
                        return Observable.just(entities)
                                .concatMap(new Func1<List<PrepayRecordEntity.RecordEntity>, Observable<List<PrepayRecord>>>() {
                                    @Override
                                    public Observable<List<PrepayRecord>> call(List<PrepayRecordEntity.RecordEntity> entities) {
                                        for (int i = 0; i < entities.size(); i++) {
                                            PrepayRecordListItem2PrepayRecord transfer = new PrepayRecordListItem2PrepayRecord();
                                            // savePrepayRecord only builds the chain here; nothing
                                            // is saved until zip subscribes to it.
                                            records.add(PrepayCache.savePrepayRecord(transfer.convert(entities.get(i))));
                                        }
                                        // Zip waits until every save has emitted and passes the
                                        // results in input order, so three entities give a
                                        // three-item list in the same order. If one save fails the
                                        // whole stream errors, and saves already done stay stored.
                                        return Observable.zip(records, new FuncN<List<PrepayRecord>>() {
                                            @Override
                                            public List<PrepayRecord> call(Object... args) {
                                                List<PrepayRecord> recordList = new ArrayList<>();
                                                for (Object o : args) {
                                                    recordList.add((PrepayRecord) o);
                                                }
                                                return recordList;
                                            }
                                        });
                                    }
                                });
                    }
                }).compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * Fetched from the application singleton on each call.
     */
    private static DaoSession getSession() {
        return BaseApplication.getInstance().getSession();
    }
}
