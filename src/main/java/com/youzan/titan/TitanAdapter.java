package com.youzan.titan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter with an optional header view, footer view and a load-more row shown while more data is expected.
 * Subclasses create and bind the rows of the data.
 */
public abstract class TitanAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    public static final int TYPE_MORE = Integer.MIN_VALUE + 2;

    protected List<T> mData = new ArrayList<>();
    private View mHeaderView;
    private View mFooterView;
    private boolean mHasMore;
    private boolean mLoading;
    private TitanRecyclerView.OnLoadMoreListener mLoadMoreListener;

    public TitanAdapter() {
    }

    public TitanAdapter(List<T> data) {
        if (data != null) {
            mData = data;
        }
    }

    protected abstract RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType);

    protected abstract void showItemView(RecyclerView.ViewHolder holder, int position);

    protected int getAttachItemViewType(int position) {
        return 0;
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setHasMore(boolean hasMore) {
        mHasMore = hasMore;
        mLoading = false;
        notifyDataSetChanged();
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    public boolean hasHeader() {
        return mHeaderView != null;
    }

    public boolean hasFooter() {
        return mFooterView != null;
    }

    public int getAttachDataSize() {
        return mData.size();
    }

    void setOnLoadMoreListener(TitanRecyclerView.OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    @Override
    public int getItemCount() {
        return getAttachDataSize() + (hasHeader() ? 1 : 0) + (hasFooter() ? 1 : 0) + (mHasMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasHeader()) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            position--;
        }
        if (position < getAttachDataSize()) {
            return getAttachItemViewType(position);
        }
        if (mHasMore && position == getAttachDataSize()) {
            return TYPE_MORE;
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new SimpleHolder(mHeaderView);
            case TYPE_FOOTER:
                return new SimpleHolder(mFooterView);
            case TYPE_MORE:
                return new SimpleHolder(new ProgressBar(parent.getContext()));
            default:
                return createVHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_MORE) {
            if (!mLoading && mLoadMoreListener != null) {
                mLoading = true;
                mLoadMoreListener.onLoadMore();
            }
        } else if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            showItemView(holder, position - (hasHeader() ? 1 : 0));
        }
    }

    static class SimpleHolder extends RecyclerView.ViewHolder {

        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
