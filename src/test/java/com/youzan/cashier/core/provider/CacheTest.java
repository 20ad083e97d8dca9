package com.youzan.cashier.core.provider;

import com.google.gson.Gson;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ProductEntity;
import com.youzan.cashier.core.provider.sync.handler.ProductDataDest;
import com.youzan.cashier.core.provider.sync.handler.SKUDataDest;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.SKU;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {

    /** The io and main schedulers run in place (undone by {@link #resetSchedulers()}); shop 7 is the chosen shop. */
    static void runInPlaceInShop7() {
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        RxJavaHooks.setOnIOScheduler(new Func1<Scheduler, Scheduler>() {
            @Override
            public Scheduler call(Scheduler scheduler) {
                return Schedulers.immediate();
            }
        });
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.setBid("7");
        BaseSharedPreferences.getInstance().put("shop_info", shopInfo);
    }

    static void resetSchedulers() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    @Before
    public void setUp() {
        runInPlaceInShop7();

        // what the product sync source receives from the server
        List<ProductEntity> synced = Collections.singletonList(new Gson().fromJson("{\"productId\":1,\"bid\":7,"
                + "\"name\":\"可口可乐\",\"spuNo\":\"6901\",\"status\":0,\"productSkus\":[{\"productSkuId\":11,"
                + "\"productId\":1,\"bid\":7,\"skuNo\":\"S-11\",\"price\":300,\"status\":0}]}", ProductEntity.class));
        new ProductDataDest().persist(synced).toBlocking().first();
        new SKUDataDest().persist(synced).toBlocking().first();
    }

    @After
    public void tearDown() {
        resetSchedulers();
    }

    @Test
    public void findsSellableSkusByNamePinyinAndBarcode() {
        assertEquals(1, skus("可乐").size());
        assertEquals(1, skus("kekou").size());
        assertEquals(1, skus("kkkl").size());
        assertEquals(1, skus("6901").size());
        assertEquals(Long.valueOf(300), skus("S-11").get(0).getPrice());
        assertEquals(0, skus("xuebi").size());

        Product product = BaseApplication.getInstance().getSession().getProductDao().loadAll().get(0);
        Cache.saveProductStatus(1, product);
        assertEquals(0, skus("可乐").size());
    }

    private static List<SKU> skus(String q) {
        return Cache.querySkus(null, q, 0, 0).toBlocking().first();
    }
}
