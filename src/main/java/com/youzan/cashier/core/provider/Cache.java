/*
 * Local greenDAO data layer for categories, products, SKUs and time-limited discounts, scoped to
 * one shop. Query methods load ShopInfo from the "shop_info" preference, return an error
 * Observable when its bid is empty, add a bid condition and expose QueryBuilder.rx().list() as an
 * Observable. A boolean flag selects status exactly 0 or status 0 to 10 inclusive. Category id
 * "-1" joins the time-limited discount table instead of filtering by category, while any other
 * non-empty id expands to the named category plus all its descendants. Writes use the DaoSession
 * held by BaseApplication.
 */
package com.youzan.cashier.core.provider;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.GoodsDetail;
import com.youzan.cashier.core.http.entity.converter.GoodsDetail2Product;
import com.youzan.cashier.core.http.entity.converter.GoodsDetail2SKU;
import com.youzan.cashier.core.provider.table.Category;
import com.youzan.cashier.core.provider.table.CategoryDao;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.ProductDao;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.provider.table.SKUDao;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscount;
import com.youzan.cashier.core.provider.table.TimeLimitedDiscountDao;
import com.youzan.cashier.support.utils.RxUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.Join;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

/**
 * 数据缓存层
 */
public class Cache {

    /**
     * Returns every descendant of parent: the direct children first, then each child's own
     * descendants appended in child order. For parent A with children B and C, and D under B, the
     * result is [B, C, D]. A zero child count yields null rather than an empty list, so callers
     * must null-check. A non-zero count with no loaded children yields an empty list.
     */
    private static List<Category> collectSubCategories(@NonNull Category parent) {
        List<Category> catList = null;
        if (parent.getChildCount() == 0) {
            return catList;
        }

        catList = new ArrayList<>();
        List<Category> children = parent.getChildren();

        if (children == null || children.isEmpty()) {
            return catList;
        }

        catList.addAll(children);

        for (Category cat : children) {
            List<Category> subCatList = collectSubCategories(cat);
            if (subCatList == null || subCatList.isEmpty()) {
                continue;
            }
            catList.addAll(subCatList);
        }

        return catList;
    }

    /**
     * 连接SKU和有效商品
     *
     * @param query    SKU查询条件
     * @param bid      商户id
     * @param discount 是否包含状态在0到10之间的商品
     * @return 连接查询条件
     */
    private static Join<SKU, Product> joinProductOnSku(QueryBuilder<SKU> query, String bid, boolean discount) {
        // Joins each SKU to its Product by product id and restricts the joined product to the
        // given bid; callers add further product conditions to the returned join.
        Join<SKU, Product> joinPC = query.join(SKUDao.Properties.productId, Product.class, ProductDao.Properties.ProductId);
        joinPC.where(ProductDao.Properties.Bid.eq(bid));
        if (discount) {
            joinPC.where(ProductDao.Properties.Status.between(0, 10));
        } else {
            joinPC.where(ProductDao.Properties.Status.eq(0));
        }
        return joinPC;
    }

    /**
     * 获取类名列表
     *
     * @return Observable
     */
    public static Observable<List<Category>> loadCategories() {
        // Loads all of the shop's categories without the top-level filter, with the
        // limited-discount category prepended when a discount is active.
        return loadCategoryList(false);
    }

    /**
     * 修改商品状态
     *
     * @param status  状态
     * @param product 商品
     * @return Observable
     */
    public static Observable<Object> saveProductStatus(int status, Product product) {
        // The write happens immediately on the calling thread when this is called, not on
        // subscription, and it mutates the passed entity.
        product.setStatus(status);
        DaoSession DaoSession = getSession();
        DaoSession.getProductDao().save(product);
        return null;
    }

    /**
     * 修改商品状态
     *
     * @param status     状态
     * @param productIds 商品id列表
     * @return Observable
     */
    public static Observable<Object> updateProductsStatus(final int status, String... productIds) {
        if (productIds == null || productIds.length == 0) {
            return Observable.empty();
        }

        // Loads the matching products with statuses 0 through 10, then sets and saves the new
        // status on each inside map. The writes therefore run only when the returned Observable is
        // subscribed. A null or empty id list completes at once with no writes.
        return queryProductsByIds(true, productIds).map(new Func1<List<Product>, Object>() {
            @Override
            public Object call(List<Product> entities) {
                for (Product product : entities) {
                    saveProductStatus(status, product);
                }
                return null;
            }
        });
    }

    /**
     * 保存商品
     *
     * @param goodsDetail 商品和商品SKU数据源
     * @return Observable
     */
    public static Observable<Object> saveGoodsDetail(final GoodsDetail goodsDetail) {
        // Upserts a GoodsDetail. The SKU rows and the product row are rebuilt from the detail and
        // given the id of any existing local row, so insertOrReplace overwrites that row instead
        // of adding a duplicate. Both writes are combined into one Observable.
        final DaoSession session = BaseApplication.getInstance().getSession();
        List<Observable<List<SKU>>> observableList = new ArrayList<>();
        // One lookup per detail SKU, matching its id against productSkuId among status-0 rows;
        // index i of observableList corresponds to index i of productSkus.
        for (int i = 0; i < goodsDetail.productSkus.size(); i++) {
            Observable<List<SKU>> skusByIds = querySellableSkus(String.valueOf(goodsDetail.productSkus.get(i).id));
            observableList.add(skusByIds);
        }

        Observable<Object> skusSaveResult = Observable.zip(observableList, new FuncN<List<SKU>>() {
            @Override
            public List<SKU> call(Object... args) {
                return buildSkus(args);
            }

            // Pairs lookup result i with converted SKU i, so this relies on GoodsDetail2SKU
            // returning SKUs in the same order as goodsDetail.productSkus. When lookup i found
            // rows, the first row's local id is copied onto SKU i; otherwise SKU i is left as
            // converted.
            public List<SKU> buildSkus(Object... args) {
                List<SKU> skuList = new GoodsDetail2SKU().toSkuList(goodsDetail);
                for (int i = 0; i < args.length; i++) {
                    List<SKU> skuInstance = (List<SKU>) args[i];
                    SKU queryEntity = null;
                    if (skuInstance != null && !skuInstance.isEmpty()) {
                        queryEntity = skuInstance.get(0);
                    }
                    if (queryEntity != null) {
                        skuList.get(i).setId(queryEntity.getId());
                    }
                }
                return skuList;
            }
        }).map(new Func1<List<SKU>, Object>() {
            @Override
            public Object call(List<SKU> skuList) {
                // All SKUs are written in one transaction, replacing rows whose id was copied
                // above.
                session.getSKUDao().insertOrReplaceInTx(skuList);
                return null;
            }
        });

        // Looks up the product among status-0 rows; if one is found, its local id is reused so
        // insertOrReplace updates that row.
        Observable<Object> productSaveResult = loadProductsByIds(goodsDetail.productId).map(new Func1<List<Product>, Product>() {
            @Override
            public Product call(List<Product> list) {
                Product product = new GoodsDetail2Product().toProduct(goodsDetail);
                if (list != null && !list.isEmpty()) {
                    product.setId(list.get(0).getId());
                }
                return product;
            }
        }).map(new Func1<Product, Object>() {
            @Override
            public Object call(Product product) {
                session.getProductDao().insertOrReplace(product);
                return null;
            }
        });

        // zip waits for one emission from each branch, so the result emits a single null only
        // after both the SKU and the product write have run.
        return Observable.zip(skusSaveResult, productSaveResult, new Func2<Object, Object, Object>() {
            @Override
            public Object call(Object o, Object o1) {
                return null;
            }
        });
    }

    /**
     * 加载商品
     *
     * @param categoryId 类目id
     * @param offset     起始
     * @param limit      查询数量
     * @param discount   是否包含状态在0到10之间的商品
     * @return 商品列表
     */
    public static Observable<List<Product>> queryProducts(@Nullable final String categoryId, int offset, int limit, boolean discount) {
        DaoSession session = getSession();
        QueryBuilder<Product> query = session.getProductDao().queryBuilder();

        // The bid is re-read on every call, so queries follow whichever shop is currently stored.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info",
                new ShopInfo());
        if (TextUtils.isEmpty(shopInfo.getBid())){
            return Observable.error(new IllegalStateException("bid empty"));
        }
        query.where(ProductDao.Properties.Bid.eq(shopInfo.getBid()));

        // "-1" joins TimeLimitedDiscount on product id, keeping only products that have a discount
        // row; no activity-time check is applied on this path.
        if ("-1".equals(categoryId)) {
            query.join(ProductDao.Properties.ProductId, TimeLimitedDiscount.class, TimeLimitedDiscountDao.Properties.productId);
        }
        if (discount) {
            query.where(ProductDao.Properties.Status.between(0, 10));
        } else {
            query.where(ProductDao.Properties.Status.eq(0));
        }
        // A real category id covers the category itself and all its descendants. Ids are matched
        // against Category names, and product CategoryId is compared with those names.
        if (isValidCategoryId(categoryId)) {
            List<Category> parents = getSession().getCategoryDao().queryBuilder().where(CategoryDao.Properties.Name.eq(categoryId)).list();
            // A categoryId with no matching Category name makes get(0) throw here, synchronously,
            // rather than through the Observable.
            Category parentCat = parents.get(0);
            List<Category> catList = collectSubCategories(parentCat);
            if (catList == null) {
                catList = new ArrayList<>();
            }
            // The parent is appended after its descendants because collectSubCategories excludes
            // the node it starts from.
            catList.add(parentCat);
            List<String> categories = new ArrayList<>();
            for (Category category : catList) {
                categories.add(category.getName());
            }
            query.where(ProductDao.Properties.CategoryId.in(categories));
        }

        // A zero or negative offset or limit is ignored, so passing 0 for limit returns all
        // matching rows.
        if (offset > 0) {
            query.offset(offset);
        }

        if (limit > 0) {
            query.limit(limit);
        }

        // Ties on SortNo are broken by ProductId, giving a fixed order for paging with offset and
        // limit.
        query.orderAsc(ProductDao.Properties.SortNo, ProductDao.Properties.ProductId);
        return query.rx()
                    .list()
                    .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * 根据商品类目查询商品可售SKU
     *
     * @param categoryId 商品类目
     * @param q          关键字
     * @param offset     起始
     * @param limit      分页大小
     * @return Observable
     */
    public static Observable<List<SKU>> querySkus(@Nullable String categoryId, @Nullable String q, int offset, int limit) {
        return querySkusFiltered(categoryId, q, offset, limit, false);
    }

    /**
     * 根据商品类目查询商品可售SKU
     *
     * @param categoryId 商品类目
     * @param q          关键字
     * @param offset     起始
     * @param limit      分页大小
     * @param discount   是否包含状态在0到10之间的商品
     * @return Observable
     */
    public static Observable<List<SKU>> querySkusFiltered(@Nullable final String categoryId, @Nullable String q, int offset, int limit, boolean discount) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info",
                new ShopInfo());
        if (TextUtils.isEmpty(shopInfo.getBid())) {
            return Observable.error(new IllegalStateException("bid empty"));
        }

        QueryBuilder<SKU> query = getSession().getSKUDao().queryBuilder();

        // For "-1", SKUs are joined to this shop's discount rows; the join ignores discount times,
        // which the map below checks.
        if ("-1".equals(categoryId)) {
            Join<SKU, TimeLimitedDiscount> associate = query.join(SKUDao.Properties.productId,
                    TimeLimitedDiscount.class,
                    TimeLimitedDiscountDao.Properties.productId);
            associate.where(TimeLimitedDiscountDao.Properties.bid.eq(shopInfo.getBid()));
        }

        // Category and keyword conditions go on this join, so they filter the SKU's product rather
        // than the SKU row; the bid is enforced through the product too.
        Join<SKU, Product> joinPC = joinProductOnSku(query, shopInfo.getBid(), discount);

        // Same subtree expansion as queryProducts, applied to the joined product's CategoryId; an
        // unmatched name again makes get(0) throw.
        if (isValidCategoryId(categoryId)) {
            List<Category> parents = getSession().getCategoryDao().queryBuilder().where(CategoryDao.Properties.Name.eq(categoryId)).list();
            Category parentCat = parents.get(0);
            List<Category> catList = collectSubCategories(parentCat);
            if (catList == null) {
                catList = new ArrayList<>();
            }
            catList.add(parentCat);
            List<String> categories = new ArrayList<>();
            for (Category category : catList) {
                categories.add(category.getName());
            }

            joinPC.where(ProductDao.Properties.CategoryId.in(categories));
        }

        // A keyword matches when any one of these holds: the SKU number equals q, the product
        // barcode equals q, or q occurs in the product name, pinyin or pinyin initials. For q =
        // "ab", the LIKE pattern is "%ab%". This OR group is ANDed with the join's other
        // conditions.
        if (!TextUtils.isEmpty(q)) {
            // skuNo is an SKU column, so it is written as a raw condition on T, greenDAO's alias
            // for the main SKU table; a property condition added to this join would instead be
            // qualified with the product table's alias.
            joinPC.whereOr(new WhereCondition.StringCondition(String.format("T.%s=?", SKUDao.Properties.skuNo.columnName), q),
                    ProductDao.Properties.Barcode.eq(q),
                    new WhereCondition[]{ProductDao.Properties.Name.like("%" + q + "%"),
                            ProductDao.Properties.Pinyin.like("%" + q + "%"),
                            ProductDao.Properties.PinyinIni.like("%" + q + "%")}
            );
        }

        if (offset > 0) {
            query.offset(offset);
        }

        if (limit > 0) {
            query.limit(limit);
        }

        query.orderAsc(SKUDao.Properties.productSkuId);

        //如果查询的是限时折扣，需要进行筛选
        return query.rx()
                    .list()
                    .map(new Func1<List<SKU>, List<SKU>>() {
                        @Override
                        public List<SKU> call(List<SKU> entities) {
                            // For "-1", the list is filtered in place. An SKU stays only if its
                            // product's first discount exists and is active now; null SKUs, SKUs
                            // without a product and inactive discounts are removed. The check runs
                            // after offset and limit, so a page can hold fewer than limit rows.
                            if (entities != null && !entities.isEmpty()) {
                                if ("-1".equals(categoryId)) {
                                    Iterator<SKU> itr = entities.iterator();
                                    while (itr.hasNext()) {
                                        SKU sku = itr.next();
                                        //从结果中移除不在进行中的限时折扣里的商品
                                        if (sku != null
                                                && sku.getProduct() != null
                                                && sku.getProduct().getFirstDiscount() != null
                                                && sku.getProduct().getFirstDiscount().isActiveNow()) {
                                            continue;
                                        }
                                        itr.remove();
                                    }
                                }
                            }
                            return entities;
                        }
                    })
                    .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * 加载商品类目列表
     *
     * @return 商品类目列表
     */
    public static Observable<List<Category>> loadCategoryList(boolean hasGoods) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info",
                new ShopInfo());
        if (TextUtils.isEmpty(shopInfo.getBid())) {
            return Observable.error(new IllegalStateException("bid empty"));
        }

        CategoryDao catDao = getSession().getCategoryDao();
        QueryBuilder<Category> query = catDao.queryBuilder()
                .where(CategoryDao.Properties.Bid.eq(shopInfo.getBid()));

        // With hasGoods, only top-level categories are kept, meaning a null or zero ParentCode;
        // the OR group is ANDed with the bid filter.
        if (hasGoods) {
            query.whereOr(CategoryDao.Properties.ParentCode.isNull(), CategoryDao.Properties.ParentCode.eq(0), new WhereCondition[0]);
        }

        return query.rx()
                    .list()
                    .map(new Func1<List<Category>, List<Category>>() {
                        @Override
                        public List<Category> call(List<Category> entities) {
                            // The pseudo-category is added only when the shop already has
                            // categories; an empty list is returned unchanged even if a discount
                            // is active.
                            if (entities != null && !entities.isEmpty()) {
                                //添加限时折扣分类
                                boolean isActive = false;
                                // This second query runs synchronously inside map, on the thread
                                // emitting the category list, and activity is decided by
                                // isActiveNow rather than by rows existing.
                                List<TimeLimitedDiscount> limitedDiscounts = getSession().getTimeLimitedDiscountDao()
                                        .queryBuilder()
                                        .where(TimeLimitedDiscountDao.Properties.bid.eq(shopInfo.getBid()))
                                        .list();

                                for (TimeLimitedDiscount limited : limitedDiscounts) {
                                    if (limited != null && limited.isActiveNow()) {
                                        isActive = true;
                                        break;
                                    }
                                }

                                if (isActive) {
                                    entities.add(0,Category.createLimitedDiscount());
                                }
                            }
                            return entities;
                        }
                    })
                    .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * 根据商品id列表查询SKU列表
     *
     * @param ids      商品id列表
     * @param isLoaded 是否包含状态在0到10之间的SKU
     */
    @SuppressWarnings("unchecked")
    public static Observable<List<SKU>> querySkusByIds(boolean isLoaded, String... ids) {
        // Returns the shop's SKUs whose productId is one of ids, ordered by productSkuId; isLoaded
        // widens status from exactly 0 to 0 through 10. Unlike the other queries, the result is
        // not composed with SchedulerTransformer.
        if (ids == null || ids.length == 0) {
            return null;
        }

        DaoSession defaultSession = getSession();
        QueryBuilder<SKU> skuQuery = defaultSession.getSKUDao().queryBuilder();
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        String bid = shopInfo.getBid();
        if (TextUtils.isEmpty(bid)) {
            return Observable.error(new IllegalStateException("bid empty"));
        }

        skuQuery.where(SKUDao.Properties.bid.eq(bid),
                new WhereCondition[]{SKUDao.Properties.productId.in(Arrays.asList(ids))}
        ).orderAsc(SKUDao.Properties.productSkuId);

        if (isLoaded) {
            skuQuery.where(SKUDao.Properties.status.between(0, 10));
        } else {
            skuQuery.where(SKUDao.Properties.status.eq(0));
        }
        return skuQuery.rx().list();
    }

    /**
     * 删除product和sku
     *
     * @param productIds 商品id列表
     */
    @SuppressWarnings("unchecked")
    public static Observable<Object> deleteProductsAndSkus(String... productIds) {
        // Deletes the shop's products with the given ids and their SKUs, both restricted to
        // statuses 0 through 10, each in its own transaction. zip emits one null after both
        // deletes run on subscription. Null or empty ids complete immediately without deleting.
        if (productIds != null && productIds.length != 0) {
            return Observable.zip(queryProductsByIds(true, productIds).map(new Func1<List<Product>, Object>() {
                                                                    @Override
                                                                    public Object call(List<Product> products) {
                                                                        getSession().getProductDao().deleteInTx(products);
                                                                        return null;
                                                                    }
                                                             }),
                                    querySkusByIds(true, productIds).map(new Func1<List<SKU>, Object>() {
                                        @Override
                                        public Object call(List<SKU> skus) {
                                            getSession().getSKUDao().deleteInTx(skus);
                                            return null;
                                        }
                                    }),
                                new Func2<Object, Object, Object>() {
                                    @Override
                                    public Object call(Object o, Object o1) {
                                        return null;
                                    }
                                });
        } else {
            return Observable.empty();
        }
    }

    private static boolean isValidCategoryId(String categoryId){
        // True only for a non-empty id other than "-1", that is, an id that is expanded into a
        // category subtree.
        return !(TextUtils.isEmpty(categoryId) || "-1".equals(categoryId));
    }

    /**
     * 根据商品id列表获取商品
     *
     * @param productIds id
     * @return 商品
     */
    public static Observable<List<Product>> queryProductsByIds(boolean isLoaded, String... productIds) {
        // Returns the shop's products whose ProductId is in productIds, ordered by ProductId; a
        // null or empty list completes without emitting.
        if (productIds == null || productIds.length == 0) {
            return Observable.empty();
        }
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info", new ShopInfo());
        if (TextUtils.isEmpty(shopInfo.getBid())) {
            return Observable.error(new IllegalStateException("bid empty"));
        }

        DaoSession daoSession = getSession();
        QueryBuilder<Product> query = daoSession.getProductDao().queryBuilder();
        query.where(ProductDao.Properties.Bid.eq(shopInfo.getBid()),
                new WhereCondition[]{ProductDao.Properties.ProductId.in(Arrays.asList(productIds))}
        ).orderAsc(ProductDao.Properties.ProductId);
        if (isLoaded) {
            query.where(ProductDao.Properties.Status.between(0, 10));
        } else {
            query.where(ProductDao.Properties.Status.eq(0));
        }
        return query.rx()
                    .list()
                    .compose(new RxUtil.SchedulerTransformer());
    }

    /**
     * 根据商品id列表获得状态为0的SKU列表
     *
     * @param skuId 商品id列表
     * @return SKU列表
     */
    public static Observable<List<SKU>> loadSkusByIds(String... skuId) {
        // The ids are matched against the SKU productId column, keeping status 0 only.
        return querySkusByIds(false, skuId);
    }

    private static DaoSession getSession() {
        return BaseApplication.getInstance().getSession();
    }

    /**
     * 加载可售的SKU
     *
     * @param skuId skuId
     * @return sku列表
     */
    public static Observable<List<SKU>> querySellableSkus(String... skuId) {
        // These ids match productSkuId, and only the shop's status-0 SKUs are returned, ordered by
        // productSkuId; null or empty ids complete without emitting.
        if (skuId != null && skuId.length != 0) {
            ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueWithDefault("shop_info",
                    new ShopInfo());
            if (TextUtils.isEmpty(shopInfo.getBid())) {
                return Observable.error(new IllegalStateException("bid empty"));
            }

            return getSession().getSKUDao()
                    .queryBuilder()
                    .where(SKUDao.Properties.bid.eq(shopInfo.getBid()),
                            new WhereCondition[]{SKUDao.Properties.status.eq(0),
                                    SKUDao.Properties.productSkuId.in(Arrays.asList(skuId))})
                    .orderAsc(SKUDao.Properties.productSkuId)
                    .rx()
                    .list()
                    .compose(new RxUtil.SchedulerTransformer());
        } else {
            return Observable.empty();
        }
    }

    /**
     * 获得可售的商品列表
     *
     * @param productId id
     * @return 商品列表
     */
    public static Observable<List<Product>> loadProductsByIds(String... productId) {
        return queryProductsByIds(false, productId);
    }

}
