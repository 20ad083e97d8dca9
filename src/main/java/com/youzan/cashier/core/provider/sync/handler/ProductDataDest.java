/*
 * Converts fetched product entities into product rows and inserts or replaces them in one
 * transaction through the DAO's reactive wrapper; on success onSynced broadcasts a goods-list
 * update.
 */
package com.youzan.cashier.core.provider.sync.handler;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.http.entity.ProductEntity;
import com.youzan.cashier.core.http.entity.converter.ProductEntity2Product;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.sync.IDataDest;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.ProductDao;
import com.youzan.cashier.core.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ProductDataDest implements IDataDest<ProductEntity> {

    private final ProductDao productDao;

    public ProductDataDest() {
        productDao = BaseApplication.getInstance().getSession().getProductDao();
    }

    @NonNull
    @Override
    public Observable<Boolean> persist(List<ProductEntity> productEntities) {
        // Empty or null input completes without a value, so onSynced is not called.
        if (null == productEntities || productEntities.isEmpty()) {
            return Observable.empty();
        }
        // One product is added per entity, so after the early return this list is never empty.
        final List<Product> products = new ArrayList<>();
        for (ProductEntity entity : productEntities) {
            Product product = new ProductEntity2Product().convert(entity);
            products.add(product);
        }
        return productDao.rx().insertOrReplaceInTx((Iterable<Product>) products).map(new Func1<Iterable<Product>, Boolean>() {
            @Override
            public Boolean call(Iterable<Product> productIterable) {
                // Always true here, since products holds one entry per input entity; the value is
                // emitted once the insert has run.
                return !products.isEmpty();
            }
        });
    }

    @Override
    public void onSynced(boolean success) {
        if (success) {
            RxBus.getInstance().post(new Intent(DBConstants.GOODS_LIST_UPDATE));
        }
    }

    @NonNull
    @Override
    public Class getType() {
        // Same key as SKUDataDest, so RemoteManager passes both the same fetched list.
        return ProductEntity.class;
    }
}
