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

public class IndividualSecondFragment_ViewBinding<T extends IndividualSecondFragment> implements Unbinder {
  protected T target;

  private View view0;

  private View view1;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  @UiThread
  public IndividualSecondFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mVerifyCodeHintTV = Utils.findRequiredViewAsType(source, R.id.shop_verify_verify_code_hint, "field 'mVerifyCodeHintTV'", TextView.class);
    target.mVerifyCodeView = Utils.findRequiredViewAsType(source, R.id.shop_verify_verify_code_view, "field 'mVerifyCodeView'", VerifyCodeView.class);
    view = Utils.findRequiredView(source, R.id.shop_verify_upload_id_front_img, "method 'frontUpload'");
    view0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.frontUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_verify_upload_id_back_img, "method 'backUpload'");
    view1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_verify_upload_id_hold_img, "method 'holdUpload'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.holdUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_verify_shop_store_photo, "method 'shopUpload'");
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shopUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_verify_shop_cash_table_photo, "method 'cashierUpload'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cashierUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_verify_shop_inner_photo, "method 'innerUpload'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.innerUpload();
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_verify_save, "method 'saveClicked'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveClicked();
      }
    });
    target.mYzImgViewArray = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.shop_verify_upload_id_front_img, "field 'mYzImgViewArray'", HintImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shop_verify_upload_id_back_img, "field 'mYzImgViewArray'", HintImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shop_verify_upload_id_hold_img, "field 'mYzImgViewArray'", HintImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shop_verify_shop_store_photo, "field 'mYzImgViewArray'", HintImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shop_verify_shop_cash_table_photo, "field 'mYzImgViewArray'", HintImageView.class),
        Utils.findRequiredViewAsType(source, R.id.shop_verify_shop_inner_photo, "field 'mYzImgViewArray'", HintImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVerifyCodeHintTV = null;
    target.mVerifyCodeView = null;
    target.mYzImgViewArray = null;

    view0.setOnClickListener(null);
    view0 = null;
    view1.setOnClickListener(null);
    view1 = null;
    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;

    this.target = null;
  }
}
