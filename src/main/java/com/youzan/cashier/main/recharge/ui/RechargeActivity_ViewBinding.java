package com.youzan.cashier.main.recharge.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.main.R;

public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public RechargeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTotalAmount = Utils.findRequiredViewAsType(source, R.id.recharge_total_amount, "field 'mTotalAmount'", TextView.class);
    target.mTotalCount = Utils.findRequiredViewAsType(source, R.id.recharge_total_count, "field 'mTotalCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTotalAmount = null;
    target.mTotalCount = null;

    this.target = null;
  }
}
