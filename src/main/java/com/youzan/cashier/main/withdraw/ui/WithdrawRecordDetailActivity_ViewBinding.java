/*
 * Connects WithdrawRecordDetailActivity to its layout. The constructor looks up each of the ten
 * detail views by id and assigns it to the matching activity field, failing through Utils when a
 * view is missing or of the wrong type. unbind clears the fields again.
 */
package com.youzan.cashier.main.withdraw.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.main.R;

public class WithdrawRecordDetailActivity_ViewBinding<T extends WithdrawRecordDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WithdrawRecordDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup passes a description naming the field, which appears in the error when the view
    // is absent or of a different class.
    target.mDetailAmount = Utils.findRequiredViewAsType(source, R.id.withdraw_detail_amount, "field 'mDetailAmount'", SimpleListItemView.class);
    target.mDetailTime = Utils.findRequiredViewAsType(source, R.id.withdraw_detail_time, "field 'mDetailTime'", SimpleListItemView.class);
    target.mDetailStatus = Utils.findRequiredViewAsType(source, R.id.withdraw_detail_status, "field 'mDetailStatus'", SimpleListItemView.class);
    target.mDetailTradeNo = Utils.findRequiredViewAsType(source, R.id.withdraw_detail_trade_no, "field 'mDetailTradeNo'", SimpleListItemView.class);
    target.mDetailFlowNo = Utils.findRequiredViewAsType(source, R.id.withdraw_detail_flow_no, "field 'mDetailFlowNo'", SimpleListItemView.class);
    target.mDetailBank = Utils.findRequiredViewAsType(source, R.id.withdraw_detail_bank, "field 'mDetailBank'", SimpleListItemView.class);
    target.mDetailAccountName = Utils.findRequiredViewAsType(source, R.id.withdraw_detail_account_name, "field 'mDetailAccountName'", SimpleListItemView.class);
    target.mDetailAccount = Utils.findRequiredViewAsType(source, R.id.withdraw_detail_account, "field 'mDetailAccount'", SimpleListItemView.class);
    // The failure block is bound as a plain View because the activity only toggles its visibility.
    target.mFailLayout = Utils.findRequiredView(source, R.id.withdraw_detail_fail, "field 'mFailLayout'");
    target.mFailReasonTV = Utils.findRequiredViewAsType(source, R.id.withdraw_detail_fail_reason, "field 'mFailReasonTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field drops the activity's references to the views after unbinding.
    target.mDetailAmount = null;
    target.mDetailTime = null;
    target.mDetailStatus = null;
    target.mDetailTradeNo = null;
    target.mDetailFlowNo = null;
    target.mDetailBank = null;
    target.mDetailAccountName = null;
    target.mDetailAccount = null;
    target.mFailLayout = null;
    target.mFailReasonTV = null;

    this.target = null;
  }
}
