/*
 * Binds the add-card TextView found in the source view to the target activity's mAddMemberCard
 * field and sends its clicks, debounced, to addMemberCard. unbind undoes all of this and nulls the
 * target, so a second unbind call throws IllegalStateException.
 */
package com.youzan.cashier.member.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.member.R;

public class MemberCardManageActivity_ViewBinding<T extends MemberCardManageActivity> implements Unbinder {
  protected T target;

  private View addMemberCardView;

  @UiThread
  public MemberCardManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    addMemberCardView = view = Utils.findRequiredView(source, R.id.member_card_list_add, "field 'mAddMemberCard' and method 'addMemberCard'");
    target.mAddMemberCard = Utils.castView(view, R.id.member_card_list_add, "field 'mAddMemberCard'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addMemberCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddMemberCard = null;

    // Removing the listener drops the anonymous class's hold on target, so the view can no longer
    // call into an activity whose bindings were cleared.
    addMemberCardView.setOnClickListener(null);
    addMemberCardView = null;

    this.target = null;
  }
}
