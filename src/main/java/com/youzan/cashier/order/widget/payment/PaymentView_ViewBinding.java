/*
 * Butter Knife binding for PaymentView. The constructor fills the target's recycler view and
 * amount text fields and routes btn_arrow clicks to hidePayment(). unbind() clears the fields and
 * the click listener, and can run only once per binding.
 */
package com.youzan.cashier.order.widget.payment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.order.R;
import com.youzan.titan.TitanRecyclerView;

public class PaymentView_ViewBinding<T extends PaymentView> implements Unbinder {
  protected T target;

  private View arrowView;

  @UiThread
  public PaymentView_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the given description if the id is missing or the view has
    // the wrong type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.account_recyclerview, "field 'mRecyclerView'", TitanRecyclerView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_arrow, "method 'hidePayment'");
    arrowView = view;
    // DebouncingOnClickListener filters out repeated rapid clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hidePayment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.tvMoney = null;

    arrowView.setOnClickListener(null);
    arrowView = null;

    this.target = null;
  }
}
