/*
 * Binds the SyncCardFirstFragment view fields and click handlers when constructed, looking up each
 * view in the inflated layout, and keeps every clickable view so unbind can detach its listener.
 * Five views become fields, six get click listeners, and three of them serve both roles. After
 * unbind, the target is gone and a second call throws.
 */
package com.youzan.cashier.syncard.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.syncard.R;
import com.youzan.yzimg.YzImgView;

public class SyncCardFirstFragment_ViewBinding<T extends SyncCardFirstFragment> implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each of the six fields below holds one clickable view so unbind can remove its listener.
   */
  private View view2131755393;

  private View view2131755396;

  private View view2131755397;

  private View view2131755391;

  private View view2131755395;

  private View view2131755398;

  @UiThread
  public SyncCardFirstFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the view is missing or has the wrong type; the string names the field in that
    // error.
    target.mUploadTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_syncard_upload_file, "field 'mUploadTitleTextView'", TextView.class);
    // One lookup gives the image view both its field and its click handler, clickedBigPic.
    view = Utils.findRequiredView(source, R.id.sync_card_auth_img, "field 'mUploadImgView' and method 'clickedBigPic'");
    target.mUploadImgView = Utils.castView(view, R.id.sync_card_auth_img, "field 'mUploadImgView'", YzImgView.class);
    view2131755393 = view;
    // ButterKnife's debouncing listener drops a click that arrives while another is still being
    // handled, guarding against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedBigPic();
      }
    });
    // The verify layout is only a field; its shown or hidden state is set by restoreCardInfo.
    target.mVerifyLayout = Utils.findRequiredViewAsType(source, R.id.li_goto_verify, "field 'mVerifyLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.syncard_category, "field 'mCategoryItemView' and method 'onClickedCategoryItem'");
    target.mCategoryItemView = Utils.castView(view, R.id.syncard_category, "field 'mCategoryItemView'", ListItemTextView.class);
    view2131755396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedCategoryItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.syncard_end_time, "field 'mEndTimeItemView' and method 'onClickedEndTimeItem'");
    target.mEndTimeItemView = Utils.castView(view, R.id.syncard_end_time, "field 'mEndTimeItemView'", ListItemTextView.class);
    view2131755397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedEndTimeItem();
      }
    });
    // The upload row, verify link and next button are bound only for clicks and have no field.
    view = Utils.findRequiredView(source, R.id.li_upload, "method 'clickedUploadFile'");
    view2131755391 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedUploadFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goto_verify, "method 'clickedCompanyVerify'");
    view2131755395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedCompanyVerify();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClickedNext'");
    view2131755398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the fragment's view fields so it holds no views from the destroyed layout.
    target.mUploadTitleTextView = null;
    target.mUploadImgView = null;
    target.mVerifyLayout = null;
    target.mCategoryItemView = null;
    target.mEndTimeItemView = null;

    // The anonymous listeners capture target, so each is removed before its view reference is
    // dropped.
    view2131755393.setOnClickListener(null);
    view2131755393 = null;
    view2131755396.setOnClickListener(null);
    view2131755396 = null;
    view2131755397.setOnClickListener(null);
    view2131755397 = null;
    view2131755391.setOnClickListener(null);
    view2131755391 = null;
    view2131755395.setOnClickListener(null);
    view2131755395 = null;
    view2131755398.setOnClickListener(null);
    view2131755398 = null;

    // Marks the binding as cleared for the check at the top of unbind.
    this.target = null;
  }
}
