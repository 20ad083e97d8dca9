/*
 * Stores a fetched category list for the logged-in shop only when it differs from what is stored,
 * with the category name acting as the row key. A change is found when the count of rows matching
 * the batch column for column differs from its size, or when the shop has categories whose names
 * are absent from it. On a change it deletes existing rows with the batch's names, inserts the
 * batch, then deletes the shop's categories not named in it, emitting true; unchanged data emits
 * false, and onSynced broadcasts only on true.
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
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.CategoryDao;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;
import rx.functions.Func1;

public class CategoryDataDest implements IDataDest<Category> {

    private final CategoryDao categoryDao;

    public CategoryDataDest() {
        categoryDao = BaseApplication.getInstance().getSession().getCategoryDao();
    }

    /**
     * Counts rows matching at least one condition: zero conditions give 0, one is used alone, two
     * or more are ORed with the rest past the second passed as varargs.
     */
    private long countMatches(QueryBuilder<Category> qb, List<WhereCondition> conditions) {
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
     * ANDs the DBUtil conditions for bid, name, status, remark and parent code, so differences in
     * other columns are not seen by the count.
     */
    private WhereCondition buildWhere(QueryBuilder<Category> qb, Category category) {
        return qb.and(DBUtil.buildEqCondition(CategoryDao.Properties.Bid, category.getBid()),
                DBUtil.buildEqCondition(CategoryDao.Properties.Name, category.getName()),
                DBUtil.buildEqCondition(CategoryDao.Properties.Status, category.getStatus()),
                DBUtil.buildEqCondition(CategoryDao.Properties.Remark, category.getRemark()),
                DBUtil.buildEqCondition(CategoryDao.Properties.ParentCode, category.getParentCode()));
    }

    @NonNull
    @Override
    public Observable<Boolean> persist(final List<Category> categories) {
        // Empty or null input gives a stream that completes with no value: nothing is written and
        // no onSynced call follows.
        if (null == categories || categories.isEmpty()) {
            return Observable.empty();
        }
        final ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        // No stored shop bid fails the stream; RemoteManager logs it and clears the running mark.
        if (null == shopInfo || TextUtils.isEmpty(shopInfo.getBid())) {
            return Observable.error(new IllegalStateException("maybe not login"));
        }

        Observable<Boolean> result = Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                QueryBuilder<Category> qb = categoryDao.queryBuilder();
                List<WhereCondition> whereCondition = new ArrayList<>();
                for (Category category : categories) {
                    whereCondition.add(buildWhere(qb, category));
                }
                return countMatches(qb, whereCondition);
            }
        }).map(new Func1<Long, Boolean>() {
            @Override
            public Boolean call(Long aLong) {
                // Example: a batch of four with four exact matches goes on to the name check; if
                // one category's remark changed, only three rows match and the batch is written at
                // once.
                if (aLong != categories.size()) {
                    return true;
                } else {
                    List<String> names = new ArrayList<>();
                    for (Category category : categories) {
                        names.add(category.getName());
                    }
                    // Every row matched, so the data has changed only if a category of this bid is
                    // named outside the batch.
                    return categoryDao.queryBuilder().where(CategoryDao.Properties.Name.notIn(names),
                            CategoryDao.Properties.Bid.eq(shopInfo.getBid())).count() != 0;
                }
            }
        }).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                if (!aBoolean) {
                    return false;
                }
                // a category's row is known by its category id (name): the synced one takes its place
                List<String> names = new ArrayList<>();
                for (Category category : categories) {
                    names.add(category.getName());
                }
                // This delete is filtered by name only, not by bid, and runs as a bulk SQL delete
                // that leaves already loaded entities in the DAO's identity scope.
                categoryDao.queryBuilder().where(CategoryDao.Properties.Name.in(names)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                categoryDao.insertOrReplaceInTx(categories);
                return true;
            }
        }).map(new Func1<Boolean, Boolean>() {
            @Override
            public Boolean call(Boolean aBoolean) {
                if (!aBoolean) {
                    return false;
                }
                List<String> list = null;
                for (Category category : categories) {
                    if (null == list) {
                        list = new ArrayList<>();
                    }
                    list.add(category.getName());
                }
                // Removes this bid's categories whose names the batch lacks; list is non-null
                // because the batch is non-empty.
                List<Category> staleCategories = categoryDao.queryBuilder().where(CategoryDao.Properties.Name.notIn(list),
                        CategoryDao.Properties.Bid.eq(shopInfo.getBid())).list();
                categoryDao.deleteInTx(staleCategories);
                return true;
            }
        }).compose(new RxUtil.SchedulerTransformer());
        return result;
    }

    @Override
    public void onSynced(boolean success) {
        if (success) {
            RxBus.getInstance().post(new Intent(DBConstants.CATEGORY_LIST_CHANGE));
        }
    }

    @NonNull
    @Override
    public Class getType() {
        return Category.class;
    }
}
