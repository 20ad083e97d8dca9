/*
 * Butter Knife binding for GoodsSelector. It fills the minus image, add image and count field on
 * the target and routes clicks on the two images to minus() and add() through debouncing
 * listeners. unbind() nulls those fields, detaches the click listeners and throws if it is called
 * a second time.
 */
package com.youzan.cashier.order.widget.placeorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.order.R;

public class GoodsSelector_ViewBinding<T extends GoodsSelector> implements Unbinder {
  protected T target;

  private View minusView;

  private View addView;

  @UiThread
  public GoodsSelector_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each image is looked up once and used both as the field and as the click source. castView
    // then checks its type, and the description string names the field and method in the error if
    // the view is missing or mismatched.
    view = Utils.findRequiredView(source, R.id.ordinary_selector_minus, "field 'mMinusImageView' and method 'minus'");
    target.mMinusImageView = Utils.castView(view, R.id.ordinary_selector_minus, "field 'mMinusImageView'", ImageView.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minus();
      }
    });
    view = Utils.findRequiredView(source, R.id.ordinary_selector_add, "field 'mAddImageView' and method 'add'");
    target.mAddImageView = Utils.castView(view, R.id.ordinary_selector_add, "field 'mAddImageView'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.add();
      }
    });
    // The count field has no click binding, so it is only looked up and type-checked.
    target.mCountEditView = Utils.findRequiredViewAsType(source, R.id.ordinary_selector_count, "field 'mCountEditView'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMinusImageView = null;
    target.mAddImageView = null;
    target.mCountEditView = null;

    // The click listeners are removed so the views stop holding a reference to the target.
    minusView.setOnClickListener(null);
    minusView = null;
    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
