package com.youzan.titan.internal;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youzan.titan.TitanAdapter;

/**
 * Gives a RecyclerView item clicks: every attached data item view gets a click listener that reports the position of
 * its data (headers, footers and the load-more row keep their own listeners and are not reported).
 */
public class ItemClickSupport {

    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;

    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener == null) {
                return;
            }
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
            int position = holder.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof TitanAdapter) {
                TitanAdapter titanAdapter = (TitanAdapter) adapter;
                position -= titanAdapter.hasHeader() ? 1 : 0;
                if (position < 0 || position >= titanAdapter.getAttachDataSize()) {
                    return;
                }
            }
            onItemClickListener.onItemClick(recyclerView, v, position, holder.getItemId());
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (onItemClickListener != null && isDataView(view)) {
                        view.setOnClickListener(onClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    public static ItemClickSupport addTo(RecyclerView recyclerView) {
        return new ItemClickSupport(recyclerView);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            if (isDataView(child)) {
                child.setOnClickListener(onClickListener);
            }
        }
        return this;
    }

    private boolean isDataView(View view) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof TitanAdapter)) {
            return true;
        }
        TitanAdapter titanAdapter = (TitanAdapter) adapter;
        int position = recyclerView.getChildViewHolder(view).getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return true;
        }
        position -= titanAdapter.hasHeader() ? 1 : 0;
        return position >= 0 && position < titanAdapter.getAttachDataSize();
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView parent, View view, int position, long id);
    }
}
