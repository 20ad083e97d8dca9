/*
 * Supplies shop categories to the sync framework: fetch requests them over the network through
 * ProductSyncTask and converts each received entity into a Category row. reset does nothing and
 * needsSync always returns true, so every sync pass refetches the whole category list.
 */
package com.youzan.cashier.goods.common;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.CategoryEntity;
import com.youzan.cashier.core.provider.sync.IDataSource;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.goods.common.service.ProductSyncTask;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CategoryDataSource implements IDataSource<Category>{
    @Override
    public void reset() {
        // no impl
    }

    @Override
    public boolean needsSync() {
        return true;
    }

    /**
     * Fetch data set from the remote source.
     * @return the fetched data set, null when no category was received.
     */
    @NonNull
    @Override
    public Observable<DataSource<Category>> fetch() {
        return new ProductSyncTask().fetchShopCategories().map(new Func1<List<CategoryEntity>, DataSource<Category>>() {
            @Override
            public DataSource<Category> call(List<CategoryEntity> entities) {
                // ds stays null until the first entity arrives, so both a null list and an empty
                // list emit null rather than an empty data set.
                DataSource<Category> ds = null;
                if (null != entities) {
                    for (CategoryEntity entity : entities) {
                        if (null == ds) {
                            ds = new DataSource<>();
                            ds.items = new ArrayList<>();
                        }
                        Category category = new Category();
                        ds.items.add(category);
                        // Fields are copied as written: the entity's category id goes into name
                        // and its name goes into remark.
                        category.setBid(Long.valueOf(entity.getBid()));
                        category.setParentCode(entity.getParentId());
                        category.setName(entity.getCategoryId());
                        // Status records whether the category has children: 1 for a parent, 0 for
                        // a leaf.
                        category.setStatus(entity.isParent() ? 1 : 0);
                        category.setRemark(entity.getName());
                    }
                }
                return ds;
            }
        });
    }

    @NonNull
    @Override
    public Class getType() {
        return Category.class;
    }
}
