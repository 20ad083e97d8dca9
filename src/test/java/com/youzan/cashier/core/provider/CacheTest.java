package com.youzan.cashier.core.provider;

import com.youzan.cashier.base.AppConfig;
import com.youzan.cashier.base.AppHolder;
import com.youzan.cashier.core.base.BaseApplication;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.provider.table.DaoSession;
import com.youzan.cashier.core.provider.table.Product;
import com.youzan.cashier.core.provider.table.SKU;
import com.youzan.cashier.core.util.PinyinUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CacheTest {

    private Product product;

    @Before
    public void setUp() {
        try {
            AppHolder.getInstance();
        } catch (IllegalStateException e) {
            AppHolder.init(RuntimeEnvironment.getApplication(), new AppConfig.Builder().build());
        }
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        ShopInfo shopInfo = new ShopInfo();
        shopInfo.setBid("7");
        BaseSharedPreferences.getInstance().put("shop_info", shopInfo);

        DaoSession session = BaseApplication.getInstance().getSession();
        product = new Product();
        product.setProductId(1L);
        product.setBid(7L);
        product.setName("可口可乐");
        product.setPinyin(PinyinUtil.toPinyin("可口可乐"));
        product.setPinyinIni(PinyinUtil.toPinyinInitials("可口可乐"));
        product.setBarcode("6901");
        product.setStatus(0);
        session.getProductDao().insert(product);
        session.getSKUDao().insert(new SKU(null, 11L, 1L, 7L, "S-11", null, 300L, 300L, null,
                null, null, null, null, null, null, 0, null, null));
    }

    @After
    public void tearDown() {
        RxAndroidPlugins.getInstance().reset();
    }

    @Test
    public void findsSellableSkusByNamePinyinAndBarcode() {
        assertEquals(1, skus("可乐").size());
        assertEquals(1, skus("kekou").size());
        assertEquals(1, skus("kkkl").size());
        assertEquals(1, skus("6901").size());
        assertEquals(1, skus("S-11").size());
        assertEquals(0, skus("xuebi").size());

        Cache.saveProductStatus(1, product);
        assertEquals(0, skus("可乐").size());
    }

    private static List<SKU> skus(String q) {
        return Cache.querySkus(null, q, 0, 0).toBlocking().first();
    }
}
