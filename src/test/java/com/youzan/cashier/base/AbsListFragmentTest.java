package com.youzan.cashier.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youzan.cashier.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@RunWith(RobolectricTestRunner.class)
public class AbsListFragmentTest {

    public static class NumberListFragment extends AbsListFragment<Integer> {
        int total = 25;
        final List<Integer> requestedPages = new ArrayList<>();
        SwipeRefreshLayout refresh;
        View empty;

        @Override
        protected int getLayoutId() {
            return 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            refresh = new SwipeRefreshLayout(inflater.getContext());
            refresh.setId(R.id.refresh_container);
            RecyclerView list = new RecyclerView(inflater.getContext());
            list.setId(R.id.list_view);
            refresh.addView(list);
            empty = new View(inflater.getContext());
            empty.setId(R.id.empty_view);
            root.addView(refresh);
            root.addView(empty);
            return root;
        }

        @NonNull
        @Override
        protected RecyclerView.LayoutManager createLayoutManager() {
            return new LinearLayoutManager(getContext());
        }

        @NonNull
        @Override
        protected RecyclerView.Adapter createAdapter() {
            return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    ((TextView) holder.itemView).setText(String.valueOf(items.get(position)));
                }

                @Override
                public int getItemCount() {
                    return items.size();
                }
            };
        }

        @NonNull
        @Override
        protected Observable<List<Integer>> requestPage(int pageIndex) {
            return Observable.just(page(pageIndex)).observeOn(AndroidSchedulers.mainThread());
        }

        List<Integer> page(int pageIndex) {
            requestedPages.add(pageIndex);
            List<Integer> page = new ArrayList<>();
            for (int i = (pageIndex - 1) * getPageSize(); i < Math.min(total, pageIndex * getPageSize()); i++) {
                page.add(i);
            }
            return page;
        }

        @Override
        public void onRefresh() {
            reload(getArguments());
        }
    }

    /** pages come back at once, as from a cache, without a hop to the main looper */
    public static class SyncNumberListFragment extends NumberListFragment {
        @NonNull
        @Override
        protected Observable<List<Integer>> requestPage(int pageIndex) {
            return Observable.just(page(pageIndex));
        }
    }

    /** the user flings to the end of the list and the list comes to rest */
    private static void scrollToEnd(RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.fling(0, 10000);
        list.stopScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NumberListFragment start() {
        AbsBackActivityTest.initAppHolder();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NumberListFragment fragment = new NumberListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void pagesLoadMoreAndRefresh() {
        NumberListFragment fragment = start();
        assertEquals(20, fragment.items.size());
        assertFalse(fragment.refresh.isRefreshing());
        assertEquals(View.GONE, fragment.empty.getVisibility());

        scrollToEnd(fragment.recyclerView);
        assertEquals(25, fragment.items.size());
        assertEquals(Integer.valueOf(24), fragment.items.get(24));

        scrollToEnd(fragment.recyclerView);
        assertEquals("page 2 was short, so no page 3", 2, fragment.requestedPages.size());

        fragment.total = 3;
        fragment.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, fragment.items.size());
        assertEquals(Collections.singletonList(1), fragment.requestedPages.subList(2, 3));
    }

    @Test
    public void emptyResultShowsTheEmptyView() {
        NumberListFragment fragment = start();
        fragment.total = 0;
        fragment.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, fragment.empty.getVisibility());
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
        assertTrue(fragment.items.isEmpty());
    }

    @Test
    public void pagesThatLoadAtOnceStillLoadTheNextPage() {
        AbsBackActivityTest.initAppHolder();
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SyncNumberListFragment fragment = new SyncNumberListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, fragment.items.size());

        scrollToEnd(fragment.recyclerView);
        assertEquals(25, fragment.items.size());
    }
}
