/*
 * Wires a GatheringView to its layout. The constructor finds each required view under source,
 * stores the typed views in the target's fields and attaches debounced click listeners that call
 * the target's handler methods. Views that carry a listener are also kept in private fields so
 * that unbind can detach them. unbind must run at most once: it clears the target's fields,
 * removes each listener and drops every stored reference, and a second call throws
 * IllegalStateException.
 */
package com.youzan.cashier.order.widget.gathering;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.shadow.ShadowAnimLayout;
import com.youzan.cashier.order.R;
import com.youzan.titan.TitanRecyclerView;

public class GatheringView_ViewBinding<T extends GatheringView> implements Unbinder {
  /**
   * The bound view; unbind sets it to null and then treats a null target as already cleared.
   */
  protected T target;

  /**
   * Each of these fields holds a view that gets a listener here, kept so that unbind can remove
   * that listener.
   */
  private View memberLayoutView;

  private View submitView;

  private View deleteMemberView;

  private View arrowView;

  private View doubleZeroKeyView;

  private View zeroKeyView;

  private View oneKeyView;

  private View twoKeyView;

  private View threeKeyView;

  private View fourKeyView;

  private View fiveKeyView;

  private View sixKeyView;

  private View sevenKeyView;

  private View eightKeyView;

  private View nineKeyView;

  private View dotKeyView;

  private View plusView;

  private View minusView;

  @UiThread
  public GatheringView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The member row is both a field and a click target, so it is found once, cast to LinearLayout
    // and given the listener.
    view = Utils.findRequiredView(source, R.id.layout_member, "field 'mMemberInfoLayout' and method 'intentMemberDetail'");
    target.mMemberInfoLayout = Utils.castView(view, R.id.layout_member, "field 'mMemberInfoLayout'", LinearLayout.class);
    memberLayoutView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one's dispatch
    // has finished, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.intentMemberDetail();
      }
    });
    // Fields with no click handler are found and cast in one step.
    target.mMemberNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mMemberNameTextView'", TextView.class);
    target.mMemberPhoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_member_num, "field 'mMemberPhoneTextView'", TextView.class);
    target.mDiscountLayout = Utils.findRequiredViewAsType(source, R.id.li_discount, "field 'mDiscountLayout'", LinearLayout.class);
    target.mIndividualTextView = Utils.findRequiredViewAsType(source, R.id.view_gathering_individual_amount, "field 'mIndividualTextView'", TextView.class);
    target.mTotalTextView = Utils.findRequiredViewAsType(source, R.id.view_gathering_total_amount, "field 'mTotalTextView'", TextView.class);
    target.mDiscountAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'mDiscountAmountTextView'", TextView.class);
    target.mRoundToAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_roundto_amount, "field 'mRoundToAmountTextView'", TextView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.li_keypad, "field 'mLayout'", LinearLayout.class);
    target.mCouponFullReduction = Utils.findRequiredViewAsType(source, R.id.coupon_full_reduction, "field 'mCouponFullReduction'", TextView.class);
    target.mCouponFullRedutionContainer = Utils.findRequiredViewAsType(source, R.id.coupon_full_reduction_container, "field 'mCouponFullRedutionContainer'", LinearLayout.class);
    target.mShadowAnimLayout = Utils.findRequiredViewAsType(source, R.id.payment_shadow, "field 'mShadowAnimLayout'", ShadowAnimLayout.class);
    target.mPaymentRecyclerView = Utils.findRequiredViewAsType(source, R.id.account_recyclerview, "field 'mPaymentRecyclerView'", TitanRecyclerView.class);
    target.mPayWayMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mPayWayMoney'", TextView.class);
    // Submit is bound like the member row: it fills the mSubmit field and triggers
    // checkOrderClicked.
    view = Utils.findRequiredView(source, R.id.view_gathering_submit, "field 'mSubmit' and method 'checkOrderClicked'");
    target.mSubmit = Utils.castView(view, R.id.view_gathering_submit, "field 'mSubmit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.checkOrderClicked();
      }
    });
    // The delete-member and arrow views only need a listener, so nothing is stored on the target
    // for them.
    view = Utils.findRequiredView(source, R.id.img_delete_member, "method 'deleteMemberInfo'");
    deleteMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.deleteMemberInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_arrow, "method 'hidePaymentWay'");
    arrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.hidePaymentWay();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_double_zero, "method 'inputClicked'");
    doubleZeroKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        // All twelve keypad keys share inputClicked; castParam casts the clicked view to TextView
        // and throws if it is of another type.
        target.inputClicked(Utils.<TextView>castParam(view, "doClick", 0, "inputClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_zero, "method 'inputClicked'");
    zeroKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inputClicked(Utils.<TextView>castParam(view, "doClick", 0, "inputClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_one, "method 'inputClicked'");
    oneKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inputClicked(Utils.<TextView>castParam(view, "doClick", 0, "inputClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_two, "method 'inputClicked'");
    twoKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inputClicked(Utils.<TextView>castParam(view, "doClick", 0, "inputClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_three, "method 'inputClicked'");
    threeKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inputClicked(Utils.<TextView>castParam(view, "doClick", 0, "inputClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_four, "method 'inputClicked'");
    fourKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inputClicked(Utils.<TextView>castParam(view, "doClick", 0, "inputClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_five, "method 'inputClicked'");
    fiveKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inputClicked(Utils.<TextView>castParam(view, "doClick", 0, "inputClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_six, "method 'inputClicked'");
    sixKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inputClicked(Utils.<TextView>castParam(view, "doClick", 0, "inputClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_seven, "method 'inputClicked'");
    sevenKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inputClicked(Utils.<TextView>castParam(view, "doClick", 0, "inputClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_eight, "method 'inputClicked'");
    eightKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inputClicked(Utils.<TextView>castParam(view, "doClick", 0, "inputClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_nine, "method 'inputClicked'");
    nineKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inputClicked(Utils.<TextView>castParam(view, "doClick", 0, "inputClicked", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_dot, "method 'inputClicked'");
    dotKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.inputClicked(Utils.<TextView>castParam(view, "doClick", 0, "inputClicked", 0, TextView.class));
      }
    });
    // The plus key calls plusClicked and the delete key calls minusClicked; neither handler takes
    // the view.
    view = Utils.findRequiredView(source, R.id.view_gathering_plus, "method 'plusClicked'");
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.plusClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_delete, "method 'minusClicked'");
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.minusClicked();
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields stops the target from reaching released views; GatheringView's discount
    // methods return early when mDiscountLayout is null.
    target.mMemberInfoLayout = null;
    target.mMemberNameTextView = null;
    target.mMemberPhoneTextView = null;
    target.mDiscountLayout = null;
    target.mIndividualTextView = null;
    target.mTotalTextView = null;
    target.mDiscountAmountTextView = null;
    target.mRoundToAmountTextView = null;
    target.mLayout = null;
    target.mCouponFullReduction = null;
    target.mCouponFullRedutionContainer = null;
    target.mShadowAnimLayout = null;
    target.mPaymentRecyclerView = null;
    target.mPayWayMoney = null;
    target.mSubmit = null;

    // Each listener is detached before its reference is dropped, so the views no longer call back
    // into the target.
    memberLayoutView.setOnClickListener(null);
    memberLayoutView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    deleteMemberView.setOnClickListener(null);
    deleteMemberView = null;
    arrowView.setOnClickListener(null);
    arrowView = null;
    doubleZeroKeyView.setOnClickListener(null);
    doubleZeroKeyView = null;
    zeroKeyView.setOnClickListener(null);
    zeroKeyView = null;
    oneKeyView.setOnClickListener(null);
    oneKeyView = null;
    twoKeyView.setOnClickListener(null);
    twoKeyView = null;
    threeKeyView.setOnClickListener(null);
    threeKeyView = null;
    fourKeyView.setOnClickListener(null);
    fourKeyView = null;
    fiveKeyView.setOnClickListener(null);
    fiveKeyView = null;
    sixKeyView.setOnClickListener(null);
    sixKeyView = null;
    sevenKeyView.setOnClickListener(null);
    sevenKeyView = null;
    eightKeyView.setOnClickListener(null);
    eightKeyView = null;
    nineKeyView.setOnClickListener(null);
    nineKeyView = null;
    dotKeyView.setOnClickListener(null);
    dotKeyView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    minusView.setOnClickListener(null);
    minusView = null;

    // Cleared last, so a later unbind call throws.
    this.target = null;
  }
}
