/*
 * Butter Knife binding for WeightGoodsEditor. It fills the clearable text field and the add image
 * on the target and routes add clicks to showEditText() through a debouncing listener. unbind()
 * nulls the fields and the click listener, and fails on a second call.
 */
package com.youzan.cashier.order.widget.placeorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.ClearableEditText;
import com.youzan.cashier.order.R;

public class WeightGoodsEditor_ViewBinding<T extends WeightGoodsEditor> implements Unbinder {
  protected T target;

  private View addView;

  @UiThread
  public WeightGoodsEditor_ViewBinding(final T target, View source) {
    this.target = target;

    target.mCountEditText = Utils.findRequiredViewAsType(source, R.id.weigh_selector_input_editText, "field 'mCountEditText'", ClearableEditText.class);
    View view;
    // The add image is looked up once and used both as a field and as the click source.
    view = Utils.findRequiredView(source, R.id.weigh_selector_img_add, "field 'mAddImageView' and method 'showEditText'");
    target.mAddImageView = Utils.castView(view, R.id.weigh_selector_img_add, "field 'mAddImageView'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCountEditText = null;
    target.mAddImageView = null;

    // Removing the listener stops the view from keeping the target reachable after unbinding.
    addView.setOnClickListener(null);
    addView = null;

    this.target = null;
  }
}
