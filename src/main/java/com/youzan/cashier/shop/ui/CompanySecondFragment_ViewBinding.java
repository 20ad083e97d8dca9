/*
 * Binds a CompanySecondFragment's views from a layout root. It fills the fragment's verify-code
 * fields and its seven-image array, and wires eight clickable views to the fragment's
 * photo-picking and save methods. The constructor does every lookup at once, so it must run on the
 * UI thread after the layout exists. unbind reverses the binding by dropping the fragment's view
 * references and click listeners, and it may be called only once.
 */
package com.youzan.cashier.shop.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.VerifyCodeView;
import com.youzan.cashier.core.widget.imageview.HintImageView;
import com.youzan.cashier.shop.R;

public class CompanySecondFragment_ViewBinding<T extends CompanySecondFragment> implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Each clickable view is kept so unbind can remove the listener set on it.
   */
  private View viewLicenseImg;

  private View viewIdFrontImg;

  private View viewIdBackImg;

  private View viewIdHoldImg;

  private View viewStorePhoto;

  private View viewCashTablePhoto;

  private View viewInnerPhoto;

  private View viewSave;

  @UiThread
  public CompanySecondFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // absent from the layout or the view has the wrong type.
    target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.shop_verify_company_verify_code_view, "field 'mVerifyCodeView'", VerifyCodeView.class);
    target.mVerifyCodeHintTV = Utils.findRequiredViewAsType(source, R.id.shop_verify_company_verify_code_hint, "field 'mVerifyCodeHintTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_verify_company_upload_license_img, "method 'licenseChoosePic'");
    viewLicenseImg = view;
    // The debouncing listener ignores a repeat tap that arrives before the previous one is
    // handled, so a quick double tap calls licenseChoosePic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.licenseChoosePic();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_verify_company_upload_id_front_img, "method 'frontChoosePic'");
    viewIdFrontImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.frontChoosePic();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_verify_company_upload_id_back_img, "method 'backChoosePic'");
    viewIdBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.backChoosePic();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_verify_company_upload_id_hold_img, "method 'holdChoosePic'");
    viewIdHoldImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.holdChoosePic();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_verify_company_shop_store_photo, "method 'outsideChoosePic'");
    viewStorePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.outsideChoosePic();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_verify_company_shop_cash_table_photo, "method 'inside0ChoosePic'");
    viewCashTablePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.inside0ChoosePic();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_verify_company_shop_inner_photo, "method 'inside1ChoosePic'");
    viewInnerPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.inside1ChoosePic();
      }
    });
    // Save uses the same debouncing, so a quick double tap produces one saveClicked call.
    view = Utils.findRequiredView(source, R.id.shop_verify_save, "method 'saveClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.saveClicked();
      }
    });
    // The array reuses the seven views wired above, in the same order: license, ID front, ID back,
    // ID held, store, cash table, inner. Index 0 is therefore the license image. Any of them that
    // is not a HintImageView makes the lookup throw.
    target.mYzImgViewArray = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.shop_verify_company_upload_license_img, "field 'mYzImgViewArray'", HintImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shop_verify_company_upload_id_front_img, "field 'mYzImgViewArray'", HintImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shop_verify_company_upload_id_back_img, "field 'mYzImgViewArray'", HintImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shop_verify_company_upload_id_hold_img, "field 'mYzImgViewArray'", HintImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shop_verify_company_shop_store_photo, "field 'mYzImgViewArray'", HintImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shop_verify_company_shop_cash_table_photo, "field 'mYzImgViewArray'", HintImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shop_verify_company_shop_inner_photo, "field 'mYzImgViewArray'", HintImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here, before it reaches the cleared
    // view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these lets the fragment outlive its view hierarchy without holding on to it.
    target.mVerifyCodeView = null;
    target.mVerifyCodeHintTV = null;
    target.mYzImgViewArray = null;

    // Removing each listener drops the anonymous listener's reference to the fragment, so the
    // views no longer call into it.
    viewLicenseImg.setOnClickListener(null);
    viewLicenseImg = null;
    viewIdFrontImg.setOnClickListener(null);
    viewIdFrontImg = null;
    viewIdBackImg.setOnClickListener(null);
    viewIdBackImg = null;
    viewIdHoldImg.setOnClickListener(null);
    viewIdHoldImg = null;
    viewStorePhoto.setOnClickListener(null);
    viewStorePhoto = null;
    viewCashTablePhoto.setOnClickListener(null);
    viewCashTablePhoto = null;
    viewInnerPhoto.setOnClickListener(null);
    viewInnerPhoto = null;
    viewSave.setOnClickListener(null);
    viewSave = null;

    // Cleared last, because the null check at the top of unbind relies on it as the marker.
    this.target = null;
  }
}
