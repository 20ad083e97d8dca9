package com.youzan.cashier.core.provider.sync;

import android.support.annotation.NonNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class RemoteManagerTest {

    /** Serves two pages: the first asks for a resync, the second ends the run. */
    private static class PagedSource implements IDataSource<String> {
        int page;

        @Override
        public void reset() {
            page = 0;
        }

        @Override
        public boolean needsSync() {
            return true;
        }

        @NonNull
        @Override
        public Observable<DataSource<String>> fetch() {
            DataSource<String> ds = new DataSource<>();
            page++;
            ds.items = Arrays.asList("page" + page);
            ds.shouldResync = page < 2;
            return Observable.just(ds);
        }

        @NonNull
        @Override
        public Class getType() {
            return String.class;
        }
    }

    private static class CollectingDest implements IDataDest<String> {
        final List<String> stored = new ArrayList<>();
        int synced;

        @NonNull
        @Override
        public Observable<Boolean> persist(List<String> items) {
            stored.addAll(items);
            return Observable.just(true);
        }

        @Override
        public void onSynced(boolean success) {
            if (success) {
                synced++;
            }
        }

        @NonNull
        @Override
        public Class getType() {
            return String.class;
        }
    }

    @Test
    public void syncPullsEveryPageIntoTheDestinations() {
        RemoteManager manager = RemoteManager.getInstance();
        CollectingDest dest = new CollectingDest();
        manager.registerSource(new PagedSource());
        manager.registerDest(dest);

        manager.syncClasses(String.class);

        assertEquals(Arrays.asList("page1", "page2"), dest.stored);
        assertEquals(2, dest.synced);
        assertFalse(manager.isRunning(String.class));
    }
}
