/*
 * Finds typeRecyclerView by id in the fragment's view and assigns it to the fragment's field;
 * unbind sets that field to null again and throws IllegalStateException if the bindings were
 * already cleared.
 */
package com.youzan.cashier.order.placeorder.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.order.R;

public class SelectGoodsFragment_ViewBinding<T extends SelectGoodsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SelectGoodsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.typeRecyclerView = Utils.findRequiredViewAsType(source, R.id.typeRecyclerView, "field 'typeRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.typeRecyclerView = null;

    this.target = null;
  }
}
