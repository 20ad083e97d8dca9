/*
 * Shows paged data from requestPage in a RecyclerView, fetching the next page when scrolling stops
 * on the last item and starting from page one on reload. At most one request runs at a time,
 * tracked in subscription. pageIndex counts pages loaded since the last reload, so the next
 * request asks for pageIndex + 1. Rows build up in items, and the fragment notifies the adapter
 * from createAdapter after each change, then toggles the empty view. Subclasses supply the layout
 * manager, adapter and page source, and may override the page size.
 */
package com.youzan.cashier.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.youzan.cashier.core.R;
import com.youzan.cashier.core.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;

public abstract class AbsListFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Cleared when a page comes back empty or shorter than getPageSize; reset to true after an
     * error so a later scroll retries.
     */
    private boolean hasMore = true;
    protected RecyclerView recyclerView;
    private View emptyView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Non-null only while a request is in flight; cleared on completion, error, reload and view
     * destruction.
     */
    private Subscription subscription;
    /**
     * Zero means the next result replaces items instead of appending.
     */
    private int pageIndex;
    protected final List<T> items = new ArrayList<>();

    /**
     * Runs on every scroll-state change; canLoadMore requires the idle state, so loading starts
     * when a drag or fling ends.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (canLoadMore()) {
                loadNextPage();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        recyclerView.removeOnScrollListener(scrollListener);
        unsubscribeLoading();
    }

    /**
     * Loads more only when idle, more pages are expected, no request runs and the last visible
     * position reaches the last adapter position. With 20 items and last visible position 19, 19
     * >= 19 triggers a load. For staggered grids the largest last position across spans is used;
     * any other layout manager throws.
     */
    private boolean canLoadMore() {
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && hasMore) {
            if (subscription != null) {
                return false;
            }
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            int findLastPosition;
            if (lm instanceof GridLayoutManager) {
                findLastPosition = ((GridLayoutManager) lm).findLastVisibleItemPosition();
            } else if (lm instanceof LinearLayoutManager) {
                findLastPosition = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
            } else if (lm instanceof StaggeredGridLayoutManager) {
                int lastPositions[] = new int[((StaggeredGridLayoutManager) lm).getSpanCount()];
                ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(lastPositions);
                findLastPosition = Integer.MIN_VALUE;
                for (int pos : lastPositions) {
                    findLastPosition = Math.max(findLastPosition, pos);
                }
            } else {
                throw new RuntimeException("Unsupported LayoutManager: " + lm);
            }
            return findLastPosition >= lm.getItemCount() - 1;
        }
        return false;
    }

    /**
     * Unsubscribes a live request and nulls the field either way, which is what lets loadNextPage
     * start another.
     */
    private void unsubscribeLoading() {
        if (subscription != null) {
            if (subscription.isUnsubscribed()) {
                subscription = null;
            } else {
                subscription.unsubscribe();
                subscription = null;
            }
        }
    }

    private void onLoadFinished() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        updateEmptyView();
    }

    @CallSuper
    protected void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @NonNull
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @NonNull
    protected abstract RecyclerView.Adapter createAdapter();

    @NonNull
    protected abstract Observable<List<T>> requestPage(int pageIndex);

    @IntRange(from = 1)
    protected int getPageSize() {
        return 20;
    }

    /**
     * A null or empty result marks the end and leaves items and pageIndex unchanged. Otherwise
     * page zero replaces the rows and later pages append. With a size of 20, a full page of 20
     * keeps hasMore true and a page of 7 clears it; pageIndex then advances.
     */
    @CallSuper
    protected void onDataLoaded(List<T> list) {
        if (list == null || list.isEmpty()) {
            setHasMore(false);
            return;
        }
        if (pageIndex == 0) {
            items.clear();
        }
        items.addAll(list);
        recyclerView.getAdapter().notifyDataSetChanged();
        setHasMore(list.size() == getPageSize());
        pageIndex++;
    }

    /**
     * pageIndex was not advanced, so with hasMore true the next idle scroll requests the same page
     * again.
     */
    protected void onLoadError(Throwable t) {
        setHasMore(true);
        onLoadFinished();
        LogUtil.logDebug(t);
    }

    /**
     * Final so that views are always built before the first load; subclasses customize through
     * initViews and resetData.
     */
    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews((ViewGroup) view);
        reload(getArguments());
    }

    /**
     * The layout must have list_view; empty_view and refresh_container are optional and checked
     * for null wherever used.
     */
    @CallSuper
    protected void initViews(ViewGroup root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(createAdapter());
        emptyView = root.findViewById(R.id.empty_view);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.refresh_container);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(this);
        }
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * Does nothing while a request runs or when the subclass returns null.
     */
    protected void loadNextPage() {
        if (subscription != null) {
            return;
        }
        Observable<List<T>> obs = requestPage(pageIndex + 1);
        if (obs == null) {
            return;
        }
        Subscription s = obs.subscribe(new Action1<List<T>>() {
            @Override
            public void call(List<T> result) {
                onDataLoaded(result);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                onLoadError(throwable);
                unsubscribeLoading();
            }
        }, new Action0() {
            @Override
            public void call() {
                onLoadFinished();
                unsubscribeLoading();
            }
        });
        // If the observable finished synchronously, its handlers already ran and s is
        // unsubscribed; storing it would make every later load return early.
        subscription = s.isUnsubscribed() ? null : s;
    }

    @CallSuper
    protected void updateEmptyView() {
        if (emptyView != null) {
            if (recyclerView.getAdapter().getItemCount() == 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void reload(Bundle extras) {
        unsubscribeLoading();
        pageIndex = 0;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }

        resetData(extras);

        loadNextPage();
    }

    @CallSuper
    protected void resetData(Bundle extras) {
        items.clear();
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
