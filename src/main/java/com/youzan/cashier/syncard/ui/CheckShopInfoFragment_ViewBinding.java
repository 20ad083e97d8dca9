/*
 * Binds the four CheckShopInfoFragment view fields and its four click handlers when constructed,
 * and keeps each clickable view so that unbind can detach the listeners and null the fields. After
 * unbind, a second call throws.
 */
package com.youzan.cashier.syncard.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.ListItemImgView;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.syncard.R;
import com.youzan.yzimg.YzImgView;

public class CheckShopInfoFragment_ViewBinding<T extends CheckShopInfoFragment> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each of these four fields holds one clickable view so unbind can remove its click listener.
   */
  private View view2131755359;

  private View view2131755360;

  private View view2131755356;

  private View view2131755355;

  @UiThread
  public CheckShopInfoFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the view is missing or has the wrong type, and the description string
    // names the field in that error.
    target.mDemoShopLogoImageView = Utils.findRequiredViewAsType(source, R.id.syncard_shop_demo_logo, "field 'mDemoShopLogoImageView'", YzImgView.class);
    target.mDemoShopNameTextView = Utils.findRequiredViewAsType(source, R.id.syncard_shop_demo_name, "field 'mDemoShopNameTextView'", TextView.class);
    // One lookup serves both the field and the click handler, so the same view is stored and given
    // a listener.
    view = Utils.findRequiredView(source, R.id.syncard_shop_name, "field 'mShopNameItemTextView' and method 'clickShopNameItem'");
    target.mShopNameItemTextView = Utils.castView(view, R.id.syncard_shop_name, "field 'mShopNameItemTextView'", ListItemTextView.class);
    view2131755356 = view;
    // ButterKnife's debouncing listener drops a click that comes right after another one that is
    // still being handled, guarding against double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShopNameItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.syncard_shop_logo, "field 'mShopLogoItemTextView' and method 'clickShopUrlItem'");
    target.mShopLogoItemTextView = Utils.castView(view, R.id.syncard_shop_logo, "field 'mShopLogoItemTextView'", ListItemImgView.class);
    view2131755355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShopUrlItem();
      }
    });
    // The two buttons are bound only for clicks and have no field on the fragment.
    view = Utils.findRequiredView(source, R.id.btn_check_info, "method 'clickCheckShopInfo'");
    view2131755359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCheckShopInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_template, "method 'clickGetTemplate'");
    view2131755360 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGetTemplate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the fragment's view fields so it no longer holds views from the destroyed layout.
    target.mDemoShopLogoImageView = null;
    target.mDemoShopNameTextView = null;
    target.mShopNameItemTextView = null;
    target.mShopLogoItemTextView = null;

    // The anonymous listeners capture target, so each must be removed before its view reference is
    // dropped.
    view2131755356.setOnClickListener(null);
    view2131755356 = null;
    view2131755355.setOnClickListener(null);
    view2131755355 = null;
    view2131755359.setOnClickListener(null);
    view2131755359 = null;
    view2131755360.setOnClickListener(null);
    view2131755360 = null;

    this.target = null;
  }
}
