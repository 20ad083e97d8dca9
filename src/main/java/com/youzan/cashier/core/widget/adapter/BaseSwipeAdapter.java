/*
 * Gives a QuickAdapter list the swipe-to-reveal rows of the SwipeLayout library by holding one
 * SwipeItemRecyclerMangerImpl and forwarding every swipe-manager call to it. Subclasses bind their
 * rows through bindView, and this class's version must run so the manager can register each row's
 * view with its position. The open, close and mode calls then act on that shared record.
 */
package com.youzan.cashier.core.widget.adapter;

import android.support.annotation.CallSuper;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.daimajia.swipe.interfaces.SwipeItemMangerInterface;
import com.daimajia.swipe.util.Attributes;
import com.youzan.titan.QuickAdapter;
import com.youzan.titan.holder.AutoViewHolder;

import java.util.List;

public abstract class BaseSwipeAdapter<T> extends QuickAdapter<T> implements SwipeAdapterInterface, SwipeItemMangerInterface {

    /**
     * Built with this adapter as its owner. One instance per adapter holds which rows are open, so
     * that record belongs to the adapter rather than to any recycled view holder.
     */
    protected SwipeItemRecyclerMangerImpl swipeManager = new SwipeItemRecyclerMangerImpl(this);

    public BaseSwipeAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Marked CallSuper: an overriding subclass must call super so each bound row's view is handed
     * to the swipe manager together with its position.
     */
    @Override
    @CallSuper
    public void bindView(AutoViewHolder holder, int position, T t) {
        swipeManager.bindView(holder.itemView, position);
    }

    // SwipeItemMangerInterface: the swipe manager keeps which rows are open

    @Override
    public void openItem(int position) {
        swipeManager.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        swipeManager.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        swipeManager.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        swipeManager.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return swipeManager.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return swipeManager.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        swipeManager.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return swipeManager.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return swipeManager.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        swipeManager.setMode(mode);
    }
}
