/*
 * Links SyncWeixinCardFragment's single button to its field and to clickKnow. The constructor
 * looks up the view and attaches a debounced click listener, and unbind clears the field and the
 * listener.
 */
package com.youzan.cashier.member.common.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.member.R;

public class SyncWeixinCardFragment_ViewBinding<T extends SyncWeixinCardFragment> implements Unbinder {
  protected T target;

  private View sourceView;

  @UiThread
  public SyncWeixinCardFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a TextView.
    View view = Utils.findRequiredView(source, R.id.know, "field 'mKnow' and method 'clickKnow'");
    target.mKnow = Utils.castView(view, R.id.know, "field 'mKnow'", TextView.class);
    sourceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickKnow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mKnow = null;

    sourceView.setOnClickListener(null);
    sourceView = null;

    this.target = null;
  }
}
