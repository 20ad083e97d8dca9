package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.NoticeHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoticeHistoryCacheTest {

    @Before
    public void setUp() {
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

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    private static NoticeHistory.History history(int bid, long taskId, String cardName) {
        NoticeHistory.History history = new NoticeHistory.History();
        history.bid = bid;
        history.taskId = taskId;
        history.cardName = cardName;
        return history;
    }

    @Test
    public void refreshedPagesReplaceTasksAndQueriesStayInTheShop() {
        NoticeHistoryCache.save(NoticeHistoryCache.toEntities(Arrays.asList(
                history(7, 1, "Gold"), history(7, 2, "Silver"), history(8, 1, "Other shop")))).toBlocking().first();
        NoticeHistoryCache.save(NoticeHistoryCache.toEntities(Arrays.asList(history(7, 1, "Gold card")))).toBlocking().first();

        List<com.youzan.cashier.core.provider.table.NoticeHistory> page = NoticeHistoryCache.query(0, 10).toBlocking().first();
        assertEquals(2, page.size());
        assertEquals("Gold card", page.get(0).getCardName());
        assertEquals("Silver", NoticeHistoryCache.query(1, 1).toBlocking().first().get(0).getCardName());
    }
}
