package com.youzan.titan;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.youzan.titan.internal.ItemClickSupport;

/**
 * RecyclerView for a {@link TitanAdapter}: item clicks, and a load-more callback when the load-more row shows.
 */
public class TitanRecyclerView extends RecyclerView {

    private ItemClickSupport itemClickSupport;
    private OnLoadMoreListener onLoadMoreListener;

    public TitanRecyclerView(Context context) {
        super(context);
    }

    public TitanRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitanRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof TitanAdapter) {
            ((TitanAdapter) adapter).setOnLoadMoreListener(onLoadMoreListener);
        }
    }

    public void setHasMore(boolean hasMore) {
        if (getAdapter() instanceof TitanAdapter) {
            ((TitanAdapter) getAdapter()).setHasMore(hasMore);
        }
    }

    public void setOnItemClickListener(ItemClickSupport.OnItemClickListener listener) {
        if (itemClickSupport == null) {
            itemClickSupport = ItemClickSupport.addTo(this);
        }
        itemClickSupport.setOnItemClickListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        if (getAdapter() instanceof TitanAdapter) {
            ((TitanAdapter) getAdapter()).setOnLoadMoreListener(listener);
        }
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }
}
