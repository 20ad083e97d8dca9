package com.youzan.cashier.core.provider;

import com.youzan.cashier.core.http.entity.NoticeHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NoticeHistoryCacheTest {

    @Before
    public void setUp() {
        CacheTest.runInPlaceInShop7();
    }

    @After
    public void tearDown() {
        CacheTest.resetSchedulers();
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
