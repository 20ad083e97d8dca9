package com.youzan.cashier.core.base;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.youzan.cashier.base.BaseFragment;
import com.youzan.cashier.core.R;
import com.youzan.titan.TitanAdapter;
import com.youzan.titan.TitanRecyclerView;
import com.youzan.titan.internal.ItemClickSupport;

/**
 * a titan list with pull to refresh, load more, a loading and an empty view
 */
public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        TitanRecyclerView.OnLoadMoreListener {

    /** empty view icons: no data, no data, no goods, network error */
    protected final int[] noDataIcons = {R.mipmap.base_ic_no_data, R.mipmap.base_ic_no_data,
            R.mipmap.base_ic_no_goods, R.mipmap.base_ic_net_error};

    protected TitanRecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyView;
    private View loadingView;

    private boolean dividerEnabled;
    private int dividerColor;
    private int dividerHeight = 1;
    private RecyclerView.ItemDecoration divider;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (TitanRecyclerView) view.findViewById(R.id.list_view);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_container);
        emptyView = (TextView) view.findViewById(R.id.empty_view);
        loadingView = view.findViewById(R.id.loading_view);
        refreshLayout.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);
    }

    /**
     * pull to refresh: loads the first page again
     */
    public void refresh() {
    }

    /**
     * the load-more row showed: loads the next page
     */
    public void loadMore() {
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    protected void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    protected void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    protected void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // the empty view follows the adapter's rows as they load
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                updateEmptyView();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyView();
            }
        });
        updateEmptyView();
    }

    protected void setStickyHeadersAdapter(StickyRecyclerHeadersAdapter adapter) {
        recyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
    }

    protected void setOnItemClickListener(ItemClickSupport.OnItemClickListener listener) {
        recyclerView.setOnItemClickListener(listener);
    }

    protected void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        recyclerView.addItemDecoration(decoration);
    }

    protected void setLoadMoreEnabled(boolean enabled) {
        recyclerView.setHasMore(enabled);
    }

    protected void setListRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    protected void setListBackgroundResource(@ColorRes int resId) {
        recyclerView.setBackgroundResource(resId);
    }

    protected void enableDivider() {
        dividerEnabled = true;
        updateDivider();
    }

    protected void setDividerColor(@ColorRes int colorRes) {
        dividerColor = ContextCompat.getColor(getContext(), colorRes);
        updateDivider();
    }

    protected void setDividerHeight(int height) {
        dividerHeight = height;
        updateDivider();
    }

    private void updateDivider() {
        if (divider != null) {
            recyclerView.removeItemDecoration(divider);
            divider = null;
        }
        if (dividerEnabled) {
            divider = new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, dividerHeight, dividerColor);
            recyclerView.addItemDecoration(divider);
        }
    }

    /**
     * the icon and text the empty view shows once the list has no items
     */
    protected void showEmpty(@DrawableRes int icon, @StringRes int text) {
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        emptyView.setText(text);
        updateEmptyView();
    }

    protected void updateEmptyView() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        int count = adapter instanceof TitanAdapter ? ((TitanAdapter) adapter).getAttachDataSize()
                : adapter == null ? 0 : adapter.getItemCount();
        boolean empty = count == 0;
        emptyView.setVisibility(empty && loadingView.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    protected void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    protected void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }
}
