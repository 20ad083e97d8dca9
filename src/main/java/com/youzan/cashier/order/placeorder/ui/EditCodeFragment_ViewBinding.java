/*
 * Connects EditCodeFragment to its layout with ButterKnife. The constructor finds tvPrice and
 * fifteen buttons in the given root view, assigns tvPrice into the fragment and gives each button
 * a DebouncingOnClickListener that calls the matching fragment method. The eleven digit keys all
 * call inputNum with the clicked view cast to TextView; dot calls inputDot the same way, and
 * delete, submit and clear call their no-argument methods. unbind undoes all of this and can run
 * only once per binding.
 */
package com.youzan.cashier.order.placeorder.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.order.R;

public class EditCodeFragment_ViewBinding<T extends EditCodeFragment> implements Unbinder {
  /**
   * The bound fragment; it becomes null in unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Each button is kept so unbind can remove its listener.
   */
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

  private View viewSubmit;

  private View viewClear;

  @UiThread
  public EditCodeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These lookups fail with the given description when an id is missing from source, so the
    // layout must contain all sixteen ids.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_gathering_double_zero, "method 'inputNum'");
    viewDoubleZero = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to TextView so inputNum can read the key's label; the label,
        // not the id, decides what text is appended.
        target.inputNum(Utils.castParam(p0, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_zero, "method 'inputNum'");
    viewZero = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputNum(Utils.castParam(p0, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_one, "method 'inputNum'");
    viewOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputNum(Utils.castParam(p0, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_two, "method 'inputNum'");
    viewTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputNum(Utils.castParam(p0, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_three, "method 'inputNum'");
    viewThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputNum(Utils.castParam(p0, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_four, "method 'inputNum'");
    viewFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputNum(Utils.castParam(p0, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_five, "method 'inputNum'");
    viewFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputNum(Utils.castParam(p0, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_six, "method 'inputNum'");
    viewSix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputNum(Utils.castParam(p0, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_seven, "method 'inputNum'");
    viewSeven = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputNum(Utils.castParam(p0, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_eight, "method 'inputNum'");
    viewEight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputNum(Utils.castParam(p0, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_nine, "method 'inputNum'");
    viewNine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputNum(Utils.castParam(p0, "doClick", 0, "inputNum", 0, TextView.class));
      }
    });
    // The dot key also passes its TextView, whose text inputDot appends.
    view = Utils.findRequiredView(source, R.id.view_gathering_dot, "method 'inputDot'");
    viewDot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inputDot(Utils.castParam(p0, "doClick", 0, "inputDot", 0, TextView.class));
      }
    });
    // Delete, submit and clear take no arguments, so the clicked view is discarded.
    view = Utils.findRequiredView(source, R.id.view_gathering_delete, "method 'deleteText'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteText();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_submit, "method 'addGoods'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addGoods();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_gathering_clear, "method 'clearText'");
    viewClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the field drops the fragment's reference to the bound view.
    target.tvPrice = null;

    // Listeners are removed before each field is nulled; each anonymous listener holds target, so
    // leaving it set would keep the fragment reachable from the view.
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
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewClear.setOnClickListener(null);
    viewClear = null;

    // Set last, so the null check above trips only after every binding has been cleared.
    this.target = null;
  }
}
