/*
 * Shows one withdrawal record's details. If the extras carry a record, onCreate shows it at once;
 * otherwise it asks the presenter to load one by serial number, and the result arrives through
 * showRecordDetail. fillDetails writes the amount, time, status and bank fields, hiding rows whose
 * text is empty. A failed status also reveals the failure reason.
 */
package com.youzan.cashier.main.withdraw.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.cashier.R;
import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.widget.item.SimpleListItemView;
import com.youzan.cashier.core.http.entity.WithdrawRecord;
import com.youzan.cashier.core.presenter.withdraw.WithdrawRecordDetailPresenter;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawRecordDetailContract;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.router.annotation.Nav;

/**
 * Route path the router uses to open this screen.
 */
@Nav("//withdraw/detail")
public class WithdrawRecordDetailActivity extends AbsBackActivity
    implements IWithdrawRecordDetailContract.IWithdrawRecordDetailView {

  @BindView(R.id.withdraw_detail_amount)
  SimpleListItemView mDetailAmount;

  @BindView(R.id.withdraw_detail_time)
  SimpleListItemView mDetailTime;

  @BindView(R.id.withdraw_detail_status)
  SimpleListItemView mDetailStatus;

  @BindView(R.id.withdraw_detail_trade_no)
  SimpleListItemView mDetailTradeNo;

  @BindView(R.id.withdraw_detail_flow_no)
  SimpleListItemView mDetailFlowNo;

  @BindView(R.id.withdraw_detail_bank)
  SimpleListItemView mDetailBank;

  @BindView(R.id.withdraw_detail_account_name)
  SimpleListItemView mDetailAccountName;

  @BindView(R.id.withdraw_detail_account)
  SimpleListItemView mDetailAccount;
  @BindView(R.id.withdraw_detail_fail)
  View mFailLayout;
  @BindView((R.id.withdraw_detail_fail_reason))
  TextView mFailReasonTV;

  /**
   * Set only by showRecordDetail; fillDetails and showFailInfo read it.
   */
  private WithdrawRecord record;
  private IWithdrawRecordDetailContract.IWithdrawRecordDetailPresenter presenter;

  @Override
  protected IPresenter createPresenter() {
    presenter = new WithdrawRecordDetailPresenter();
    presenter.attachView(this);
    return presenter;
  }

  @Override
  public int getContentLayoutId() {
    return com.youzan.cashier.main.R.layout.withdraw_activity_withdraw_record;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(com.youzan.cashier.main.R.string.withdraw_detail);

    final Bundle extras = getIntent().getExtras();
    // When a "waterNo" extra is present it is copied onto the serial-number key, so both ways of
    // opening the screen reach the same lookup. getExtras must return non-null here.
    if (extras.containsKey("waterNo")) {
      extras.putString("ARGS_WITHDRAW_RECORD_DETAIL_SERIAL_NO",
          extras.getString("waterNo"));
    }
    // This local shadows the field. The field itself is filled through showRecordDetail.
    final WithdrawRecord record = extras.getParcelable("ARGS_WITHDRAW_RECORD_ENTITY");
    if (record != null) {
      showRecordDetail(record);
    } else {
      presenter.loadRecordDetail(extras.getString("ARGS_WITHDRAW_RECORD_DETAIL_SERIAL_NO"));
    }
  }

  /**
   * States 1 to 3 show the in-progress text in orange, 4 shows success in green, and 5 shows
   * failure in red plus the failure block. Any other state leaves the status view untouched.
   */
  private void setStatusText(int state, TextView hintTextView) {
    final Resources resources = getResources();
    switch (state) {
      case 1:
      case 2:
      case 3:
        hintTextView.setText(com.youzan.cashier.main.R.string.withdraw_status_ing);
        hintTextView.setTextColor(resources.getColor(com.youzan.cashier.main.R.color.status_ing_orange));
        break;
      case 4:
        hintTextView.setText(com.youzan.cashier.main.R.string.withdraw_status_success);
        hintTextView.setTextColor(resources.getColor(com.youzan.cashier.main.R.color.status_success_green));
        break;
      case 5:
        hintTextView.setText(com.youzan.cashier.main.R.string.withdraw_status_fail);
        hintTextView.setTextColor(resources.getColor(com.youzan.cashier.main.R.color.status_fail_red));
        showFailInfo();
        break;
      default:
        break;
    }
  }

  /**
   * An empty or null value hides the row entirely. For example, a null tradeNo makes
   * mDetailTradeNo GONE with an empty hint.
   */
  private void setDetailText(SimpleListItemView listItemView, String hint) {
    final boolean empty = TextUtils.isEmpty(hint);
    hint = empty ? "" : hint;
    listItemView.setVisibility(empty ? View.GONE : View.VISIBLE);
    listItemView.setHint(hint);
  }

  /**
   * The amount is passed in cents, as a string, to AmountUtil.normalizeYuan. applyTime is
   * formatted by DateUtil with the pattern yy-MM-dd HH:mm:ss.
   */
  private void fillDetails() {
    if (record == null) {
      return;
    }
    mDetailAmount.setHint(AmountUtil.normalizeYuan(record.receiveMoneyByCent + ""));
    mDetailTime.setHint(DateUtil.format(record.applyTime + "", "yy-MM-dd HH:mm:ss"));
    setStatusText(record.state, mDetailStatus.getHintTextView());
    setDetailText(mDetailTradeNo, record.tradeNo);
    setDetailText(mDetailFlowNo, record.serialNumber);

    final WithdrawRecord.WithdrawRecordBankInfo bankInfo;
    // When the record has no bank info, a freshly constructed one is used so the three bank fields
    // can be read without a null check.
    if (record.bankInfo != null) {
      bankInfo = record.bankInfo;
    } else {
      bankInfo = new WithdrawRecord.WithdrawRecordBankInfo();
    }
    setDetailText(mDetailBank, bankInfo.branchName);
    setDetailText(mDetailAccountName, bankInfo.accountName);
    setDetailText(mDetailAccount, bankInfo.accountNo);
  }

  /**
   * Called only from setStatusText for state 5, after record has been set.
   */
  private void showFailInfo() {
    mFailLayout.setVisibility(View.VISIBLE);
    mFailReasonTV.setText(record.failedInfo);
  }

  @Override
  public void showRecordDetail(WithdrawRecord newRecord) {
    // The record is stored before filling because fillDetails reads the field.
    record = newRecord;
    fillDetails();
  }

  @Override
  public void setLoading(boolean loading) {

  }

  @NonNull
  @Override
  public Context getContext() {
    return this;
  }
}
