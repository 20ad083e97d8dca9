/*
 * Feeds products into the sync framework page by page. fetch asks ProductSyncTask for up to 500
 * products newer than the highest SyncVersion stored locally for the current shop. It wraps the
 * response with a flag that says whether more pages remain. Because that version is read from the
 * local table on every call, later fetches move forward only as rows with higher versions are
 * saved.
 */
package com.youzan.cashier.goods.common;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ProductEntity;
import com.youzan.cashier.core.http.entity.ProductSyncResult;
import com.youzan.cashier.core.provider.sync.IDataSource;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.ProductDao;
import com.youzan.cashier.goods.common.service.ProductSyncTask;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ProductDataSource implements IDataSource<ProductEntity> {

    /**
     * Returns the largest SyncVersion among local products whose bid matches the stored shop info,
     * as a string. It returns null when the shop bid is empty, when the shop has no products, or
     * when the top row has no version.
     */
    private String getLastSyncVersion() {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().
                getValueWithDefault("shop_info", new ShopInfo());

        if (null != shopInfo && !TextUtils.isEmpty(shopInfo.getBid())) {
            List<Product> products = BaseApplication.getInstance().getSession()
                    .getProductDao().queryBuilder().where(ProductDao.Properties.Bid.eq(shopInfo.getBid()))
                    .orderDesc(ProductDao.Properties.SyncVersion).limit(1).build().list();
            return null == products || products.isEmpty() ? null :
                    (null == products.get(0).getSyncVersion() ? null :
                            String.valueOf(products.get(0).getSyncVersion()));
        }
        return null;
    }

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
     * @return the fetched page, null when no result was received.
     */
    @NonNull
    @Override
    public Observable<DataSource<ProductEntity>> fetch() {
        return new ProductSyncTask().fetchProductSyncPage(getLastSyncVersion(), 500)
                .map(new Func1<ProductSyncResult, DataSource<ProductEntity>>() {
            @Override
            public DataSource<ProductEntity> call(ProductSyncResult result) {
                DataSource<ProductEntity> dataSource = null;
                if (null != result) {
                    dataSource = new DataSource<>();
                    // Any nonzero hasMore, for example 1, marks the data set for resync; 0 leaves
                    // shouldResync false.
                    dataSource.shouldResync = result.getHasMore() != 0;
                    dataSource.items = result.getProductEntities();
                }
                return dataSource;
            }
        });
    }

    @NonNull
    @Override
    public Class getType() {
        return ProductEntity.class;
    }
}
