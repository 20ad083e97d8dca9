package com.youzan.cashier.shop.ui.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.shop.R;

public class SelectShopActivity_ViewBinding<T extends SelectShopActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectShopActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mShopList = Utils.findRequiredViewAsType(source, R.id.shop_select_list, "field 'mShopList'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.shop_select_empty, "field 'mEmptyView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mShopList = null;
    target.mEmptyView = null;

    this.target = null;
  }
}
