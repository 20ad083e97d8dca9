/*
 * Looks up the activity's two step tab labels by id and assigns them to its fields. unbind clears
 * them, and once target is null it throws on any further call.
 */
package com.youzan.cashier.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.shop.R;

public class IndividualActivity_ViewBinding<T extends IndividualActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IndividualActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not a TextView.
    target.mFirstTabTV = Utils.findRequiredViewAsType(source, R.id.shop_verify_individual_store_info, "field 'mFirstTabTV'", TextView.class);
    target.mSecondTabTV = Utils.findRequiredViewAsType(source, R.id.shop_verify_individual_upload_photo, "field 'mSecondTabTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFirstTabTV = null;
    target.mSecondTabTV = null;

    this.target = null;
  }
}
