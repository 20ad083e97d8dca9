package com.youzan.cashier.core.widget.adapter;

import android.support.annotation.CallSuper;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

public abstract class BaseSwipeAdapter<T> extends QuickAdapter<T> implements SwipeAdapterInterface, SwipeItemMangerInterface {

    protected SwipeItemRecyclerMangerImpl swipeManager = new SwipeItemRecyclerMangerImpl(this);

    public BaseSwipeAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    @CallSuper
    public void bindView(AutoViewHolder holder, int position, T t) {
        swipeManager.bindView(holder.itemView, position);
    }
}
