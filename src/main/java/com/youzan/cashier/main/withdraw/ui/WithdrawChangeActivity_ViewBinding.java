/*
 * Connects WithdrawChangeActivity to its layout. The constructor finds the required list view and
 * wires the add button to addNew through a debouncing listener, and unbind reverses both.
 */
package com.youzan.cashier.main.withdraw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.main.R;
import com.youzan.titan.TitanRecyclerView;

public class WithdrawChangeActivity_ViewBinding<T extends WithdrawChangeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener from the add button.
   */
  private View addButton;

  @UiThread
  public WithdrawChangeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.withdraw_change_list, "field 'mRecyclerView'", TitanRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.withdraw_change_add, "method 'addNew'");
    addButton = view;
    // A debouncing listener drops rapid repeat taps, so addNew does not open the add screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addNew();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is rejected because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    addButton.setOnClickListener(null);
    addButton = null;

    this.target = null;
  }
}
