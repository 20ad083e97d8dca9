package com.youzan.titan;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

/**
 * Adapter whose rows all come from one layout; subclasses fill a row in {@link #bindView}.
 */
public abstract class QuickAdapter<T> extends TitanAdapter<T> {

    private final int layoutResId;

    public QuickAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public QuickAdapter(int layoutResId, List<T> data) {
        super(data);
        this.layoutResId = layoutResId;
    }

    public abstract void bindView(AutoViewHolder holder, int position, T item);

    @Override
    protected RecyclerView.ViewHolder createVHolder(ViewGroup parent, int viewType) {
        return new AutoViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    protected void showItemView(RecyclerView.ViewHolder holder, int position) {
        bindView((AutoViewHolder) holder, position, mData.get(position));
    }
}
