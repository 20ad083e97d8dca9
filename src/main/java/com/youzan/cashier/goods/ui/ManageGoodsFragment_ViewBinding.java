/*
 * Wires the fragment's layout views into its fields and its bottom-button clicks into its
 * handlers. The constructor looks up the category list and the two buttons in the inflated source
 * view, failing if any is missing, and sets debouncing click listeners that call clickPositive and
 * clickNegative. unbind undoes all of this: it nulls the fields, removes the listeners and drops
 * the target, so a second call throws.
 */
package com.youzan.cashier.goods.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.goods.R;

public class ManageGoodsFragment_ViewBinding<T extends ManageGoodsFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove its click listener.
   */
  private View viewNegative;

  private View viewPositive;

  @UiThread
  public ManageGoodsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mTypeRecyclerView = Utils.findRequiredViewAsType(source, R.id.typeRecyclerView, "field 'mTypeRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_manage_product_positive, "field 'mPositiveBtn' and method 'clickPositive'");
    target.mPositiveBtn = Utils.castView(view, R.id.btn_manage_product_positive, "field 'mPositiveBtn'", TextView.class);
    viewPositive = view;
    // Debouncing drops a rapid repeat click, so one tap cannot open two confirmation dialogs or
    // toggle select mode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPositive();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_manage_product_negative, "field 'mNegativeBtn' and method 'clickNegative'");
    target.mNegativeBtn = Utils.castView(view, R.id.btn_manage_product_negative, "field 'mNegativeBtn'", TextView.class);
    viewNegative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickNegative();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTypeRecyclerView = null;
    target.mPositiveBtn = null;
    target.mNegativeBtn = null;

    viewPositive.setOnClickListener(null);
    viewPositive = null;
    viewNegative.setOnClickListener(null);
    viewNegative = null;

    this.target = null;
  }
}
