/*
 * Connects PaymentSuccessActivity to its layout: the constructor looks up five views by id in
 * source, stores them in the activity's fields, and gives four of them debounced click listeners
 * that call the matching activity handlers. Those four clickable views are also kept here so
 * unbind can remove their listeners. unbind clears the activity's fields, the listeners and the
 * stored views, then drops target. A second call finds target null and throws
 * IllegalStateException.
 */
package com.youzan.cashier.order.payment.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.order.R;

public class PaymentSuccessActivity_ViewBinding<T extends PaymentSuccessActivity> implements Unbinder {
  protected T target;

  private View printReceiptView;

  private View saleSlipView;

  private View continuePayView;

  private View limitAmountView;

  @UiThread
  public PaymentSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view has a different type; the quoted text
    // names the field in that error.
    target.mAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mAmountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.print_shopping_receipt, "field 'mPrintReceiptView' and method 'onPrintBtnClicked'");
    target.mPrintReceiptView = Utils.castView(view, R.id.print_shopping_receipt, "field 'mPrintReceiptView'", TextView.class);
    printReceiptView = view;
    // The debouncing listener ignores a second click that comes before the first has been handled,
    // so a quick double tap does not start two prints.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrintBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.show_sale_slip_detail, "field 'mShowSaleSlip' and method 'onShowSaleSlipDetail'");
    target.mShowSaleSlip = Utils.castView(view, R.id.show_sale_slip_detail, "field 'mShowSaleSlip'", TextView.class);
    saleSlipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowSaleSlipDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_pay, "field 'mContinuePayView' and method 'continuePay'");
    // continue_pay is bound as a plain View, so no cast is needed.
    target.mContinuePayView = view;
    continuePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.continuePay();
      }
    });
    view = Utils.findRequiredView(source, R.id.limit_amount_hint, "field 'mLimitAmountHint' and method 'limitAmountAction'");
    target.mLimitAmountHint = Utils.castView(view, R.id.limit_amount_hint, "field 'mLimitAmountHint'", TextView.class);
    limitAmountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.limitAmountAction();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works on a local copy of target so the null check and the clearing below use the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAmountTextView = null;
    target.mPrintReceiptView = null;
    target.mShowSaleSlip = null;
    target.mContinuePayView = null;
    target.mLimitAmountHint = null;

    // Listeners are removed before the references are dropped, so a click after unbind no longer
    // reaches the activity.
    printReceiptView.setOnClickListener(null);
    printReceiptView = null;
    saleSlipView.setOnClickListener(null);
    saleSlipView = null;
    continuePayView.setOnClickListener(null);
    continuePayView = null;
    limitAmountView.setOnClickListener(null);
    limitAmountView = null;

    // Clearing target last makes any further unbind throw instead of running again on cleared
    // fields.
    this.target = null;
  }
}
