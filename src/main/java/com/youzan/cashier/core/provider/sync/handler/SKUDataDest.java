/*
 * Flattens the SKUs of each fetched product entity into SKU rows and inserts or replaces them in
 * one transaction; onSynced broadcasts the same goods-list update the product destination uses.
 */
package com.youzan.cashier.core.provider.sync.handler;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.http.entity.ProductEntity;
import com.youzan.cashier.core.http.entity.ProductSKUEntity;
import com.youzan.cashier.core.http.entity.converter.ProductSKUEntity2SKU;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.sync.IDataDest;
import com.youzan.cashier.core.provider.table.SKUDao;
import com.youzan.cashier.core.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SKUDataDest implements IDataDest<ProductEntity> {

    private final SKUDao skuDao;

    public SKUDataDest() {
        skuDao = BaseApplication.getInstance().getSession().getSKUDao();
    }

    @NonNull
    @Override
    public Observable persist(List<ProductEntity> productEntities) {
        // Empty or null input completes without a value and onSynced is not called.
        if (null == productEntities || productEntities.isEmpty()) {
            return Observable.empty();
        }
        final List skus = new ArrayList<>();
        ProductSKUEntity2SKU converter = new ProductSKUEntity2SKU();
        for (ProductEntity entity : productEntities) {
            // Products that are null or have no SKU list contribute nothing instead of failing the
            // batch.
            if (null == entity || null == entity.getProductSKUs()) {
                continue;
            }
            for (ProductSKUEntity sku : entity.getProductSKUs()) {
                skus.add(converter.convert(sku));
            }
        }
        return skuDao.rx().insertOrReplaceInTx(skus).map(new Func1() {
            @Override
            public Object call(Object o) {
                // False when no product carried any SKU, so no broadcast follows; the empty list
                // is still passed to the insert.
                return !skus.isEmpty();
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
        // Keyed by the product entity class, so this destination receives the product batch
        // alongside ProductDataDest.
        return ProductEntity.class;
    }
}
