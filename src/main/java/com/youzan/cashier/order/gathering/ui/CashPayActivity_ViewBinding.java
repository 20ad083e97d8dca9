/*
 * Looks up the views of a CashPayActivity screen in a source hierarchy, stores them in the
 * activity's fields and wires the keypad, delete, clear and submit buttons to the activity's
 * handler methods through debounced click listeners. The constructor does all binding at once, and
 * unbind reverses it by nulling the fields and detaching every listener. The two calls must come
 * in that order, and unbind may run only once per instance.
 */
package com.youzan.cashier.order.gathering.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.order.R;

/**
 * Generic over T, so a subclass of CashPayActivity can be bound with its own field types intact.
 */
public class CashPayActivity_ViewBinding<T extends CashPayActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to mark the binding as already
   * cleared.
   */
  protected T target;

  /**
   * Each clickable view is kept here as well as in the activity, so unbind can detach its listener
   * even for keys that have no activity field.
   */
  private View viewSubmit;

  private View viewDoubleZero;

  private View viewZero;

  private View viewOne;

  private View viewTwo;

  private View viewThree;

  private View viewFour;

  private View viewFive;

  private View viewSix;

  private View viewSeven;

  private View viewEight;

  private View viewNine;

  private View viewDot;

  private View viewDelete;

  private View viewClear;

  /**
   * Every id must exist in source, or Utils throws IllegalStateException with the quoted
   * description, and later bindings in this constructor are skipped.
   */
  @UiThread
  public CashPayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mOrderAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_order_money, "field 'mOrderAmountTextView'", TextView.class);
    target.mReturnAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_return_amount, "field 'mReturnAmountTextView'", TextView.class);
    target.mGiveAmountTextView = Utils.findRequiredViewAsType(source, R.id.tv_give_amount, "field 'mGiveAmountTextView'", TextView.class);
    target.mOrderAmountNameTv = Utils.findRequiredViewAsType(source, R.id.order_amount_name, "field 'mOrderAmountNameTv'", TextView.class);
    target.mEditAmountNameTv = Utils.findRequiredViewAsType(source, R.id.edit_amount_name, "field 'mEditAmountNameTv'", TextView.class);
    // One lookup serves both the mSubmitBtn field and the submitReturnOrder click handler, so the
    // error text names both.
    view = Utils.findRequiredView(source, R.id.view_gathering_submit, "field 'mSubmitBtn' and method 'submitReturnOrder'");
    // castView throws if the view under this id is not a TextView, rather than failing later at a
    // use site.
    target.mSubmitBtn = Utils.castView(view, R.id.view_gathering_submit, "field 'mSubmitBtn'", TextView.class);
    viewSubmit = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one's dispatch
    // cycle ends, so a fast double tap cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitReturnOrder();
      }
    });
    // mLine stays a plain View, so no type check is made for it.
    target.mLine = Utils.findRequiredView(source, R.id.line_amount_give, "field 'mLine'");
    target.mGiveAmountLayout = Utils.findRequiredViewAsType(source, R.id.rl_amount_give, "field 'mGiveAmountLayout'", RelativeLayout.class);
    // All eleven digit keys, from double zero through nine, call the same inputNum, and the
    // pressed key itself is passed in to tell them apart.
    view = Utils.findRequiredView(source, R.id.view_gathering_double_zero, "method 'inputNum'");
    viewDoubleZero = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked view for inputNum's first parameter and throws with the
        // method and argument position in the message if it is not a TextView.
        target.inputNum(Utils.<TextView>castParam(v, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_zero, "method 'inputNum'");
    viewZero = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputNum(Utils.<TextView>castParam(v, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_one, "method 'inputNum'");
    viewOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputNum(Utils.<TextView>castParam(v, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_two, "method 'inputNum'");
    viewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputNum(Utils.<TextView>castParam(v, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_three, "method 'inputNum'");
    viewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputNum(Utils.<TextView>castParam(v, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_four, "method 'inputNum'");
    viewFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputNum(Utils.<TextView>castParam(v, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_five, "method 'inputNum'");
    viewFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputNum(Utils.<TextView>castParam(v, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_six, "method 'inputNum'");
    viewSix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputNum(Utils.<TextView>castParam(v, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_seven, "method 'inputNum'");
    viewSeven = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputNum(Utils.<TextView>castParam(v, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_eight, "method 'inputNum'");
    viewEight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputNum(Utils.<TextView>castParam(v, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_nine, "method 'inputNum'");
    viewNine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputNum(Utils.<TextView>castParam(v, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    // The decimal key has its own handler, inputDot, but receives the pressed key the same way the
    // digits do.
    view = Utils.findRequiredView(source, R.id.view_gathering_dot, "method 'inputDot'");
    viewDot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputDot(Utils.<TextView>castParam(v, "doClick", 0, "inputDot", 0, TextView.class));
      }
    });
    // Delete and clear need no argument, so their listeners pass nothing from the clicked view.
    view = Utils.findRequiredView(source, R.id.view_gathering_delete, "method 'deleteText'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deleteText();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_clear, "method 'clearText'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearText();
      }
    });
  }

  /**
   * Subclasses that override this must call super, or the activity fields and listeners stay
   * bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this with target already null and fails fast instead of
    // dereferencing nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields lets the activity stop holding views after its layout is gone.
    target.mOrderAmountTextView = null;
    target.mReturnAmountTextView = null;
    target.mGiveAmountTextView = null;
    target.mOrderAmountNameTv = null;
    target.mEditAmountNameTv = null;
    target.mSubmitBtn = null;
    target.mLine = null;
    target.mGiveAmountLayout = null;

    // Each listener is an anonymous class capturing target, so it is removed before the view
    // reference is dropped. Otherwise the view would keep the activity reachable.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewDoubleZero.setOnClickListener(null);
    viewDoubleZero = null;
    viewZero.setOnClickListener(null);
    viewZero = null;
    viewOne.setOnClickListener(null);
    viewOne = null;
    viewTwo.setOnClickListener(null);
    viewTwo = null;
    viewThree.setOnClickListener(null);
    viewThree = null;
    viewFour.setOnClickListener(null);
    viewFour = null;
    viewFive.setOnClickListener(null);
    viewFive = null;
    viewSix.setOnClickListener(null);
    viewSix = null;
    viewSeven.setOnClickListener(null);
    viewSeven = null;
    viewEight.setOnClickListener(null);
    viewEight = null;
    viewNine.setOnClickListener(null);
    viewNine = null;
    viewDot.setOnClickListener(null);
    viewDot = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewClear.setOnClickListener(null);
    viewClear = null;

    // Cleared last, after every listener is removed, so a call that got this far leaves the guard
    // above armed for any repeat.
    this.target = null;
  }
}
