/*
 * Binds the first step's name, ID-number and address-selector fields and routes taps on the next
 * button to nextClicked. unbind reverses both and may run only once.
 */
package com.youzan.cashier.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.area.AddressSelector;
import com.youzan.cashier.shop.R;

public class IndividualFirstFragment_ViewBinding<T extends IndividualFirstFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View viewNext;

  @UiThread
  public IndividualFirstFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHumanNameET = Utils.findRequiredViewAsType(source, R.id.shop_verify_name_hint, "field 'mHumanNameET'", EditText.class);
    target.mHumanIdNoET = Utils.findRequiredViewAsType(source, R.id.shop_verify_num_hint, "field 'mHumanIdNoET'", EditText.class);
    target.mAddressSelector = Utils.findRequiredViewAsType(source, R.id.shop_verify_address_selector, "field 'mAddressSelector'", AddressSelector.class);
    view = Utils.findRequiredView(source, R.id.shop_verify_next, "method 'nextClicked'");
    viewNext = view;
    // Debounced, so a rapid double tap on next runs validation and the listener call once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.nextClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Thrown on a second unbind, since target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHumanNameET = null;
    target.mHumanIdNoET = null;
    target.mAddressSelector = null;

    // Removing the listener drops its captured reference to the fragment.
    viewNext.setOnClickListener(null);
    viewNext = null;

    this.target = null;
  }
}
