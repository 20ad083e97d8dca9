/*
 * Connects SendMCDialogFragment's annotated fields to views in an inflated layout and routes taps
 * on the save view to saveImage. The constructor does all lookups at once. unbind reverses them by
 * nulling every field and detaching the listener, and it may run only once per instance.
 */
package com.youzan.cashier.member.common.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.member.R;

public class SendMCDialogFragment_ViewBinding<T extends SendMCDialogFragment> implements Unbinder {
  protected T target;

  private View sourceView;

  @UiThread
  public SendMCDialogFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another class, and the quoted field
    // name appears in the error message.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.qr_dialog_title, "field 'mTitle'", TextView.class);
    target.mSplitLine = Utils.findRequiredViewAsType(source, R.id.qr_dialog_split_line, "field 'mSplitLine'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.qr_dialog_date, "field 'mDate'", TextView.class);
    target.mPinkage = Utils.findRequiredViewAsType(source, R.id.qr_dialog_pinkage, "field 'mPinkage'", TextView.class);
    target.mMemberpoints = Utils.findRequiredViewAsType(source, R.id.qr_dialog_coupon, "field 'mMemberpoints'", TextView.class);
    target.mCoupon = Utils.findRequiredViewAsType(source, R.id.qr_dialog_memberpoints, "field 'mCoupon'", TextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.qr_dialog_discount, "field 'mDiscount'", TextView.class);
    target.mQr = Utils.findRequiredViewAsType(source, R.id.qr_dialog_qr_image, "field 'mQr'", ImageView.class);
    // The save view is fetched once and used for both the field and the click handler. It is kept
    // in sourceView so unbind can detach the listener.
    View view = Utils.findRequiredView(source, R.id.qr_dialog_save_image, "field 'mSaveImage' and method 'saveImage'");
    target.mSaveImage = Utils.castView(view, R.id.qr_dialog_save_image, "field 'mSaveImage'", TextView.class);
    sourceView = view;
    // The debouncing listener ignores taps that arrive in quick succession, so one burst calls
    // saveImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveImage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitle = null;
    target.mSplitLine = null;
    target.mDate = null;
    target.mPinkage = null;
    target.mMemberpoints = null;
    target.mCoupon = null;
    target.mDiscount = null;
    target.mQr = null;
    target.mSaveImage = null;

    sourceView.setOnClickListener(null);
    sourceView = null;

    this.target = null;
  }
}
