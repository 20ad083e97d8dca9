package com.youzan.cashier.bill.income.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.data.BarEntry;
import com.youzan.cashier.R;
import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.bill.common.presenter.IncomePresenter;
import com.youzan.cashier.bill.common.presenter.IncomePresenterProxy;
import com.youzan.cashier.core.charts.IncomeChart;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.IncomeWithDrawBalance;
import com.youzan.cashier.core.http.entity.ResponseDetails;
import com.youzan.cashier.core.http.entity.ResponseStatisticEntity;
import com.youzan.cashier.core.http.entity.ResponseSummaries;
import com.youzan.cashier.core.presenter.income.interfaces.IIncomeContract;
import com.youzan.cashier.core.presenter.withdraw.WithdrawChosenPresenter;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawChosenContract;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** 我的收入: withdrawable balance, today / 7 days / 30 days totals and the 7-day trend chart. */
public class IncomeActivity extends AbsBackActivity
    implements IIncomeContract.IIncomeView, IWithdrawChosenContract.IWithdrawChosenView {

  @BindView(R.id.income_balance)
  TextView mBalance;

  @BindView(R.id.income_freeze)
  TextView mFreeze;

  @BindView(R.id.income_today_amount)
  TextView mToday;

  @BindView(R.id.income_week_amount)
  TextView mWeek;

  @BindView(R.id.income_month_amount)
  TextView mMonth;

  @BindView(R.id.income_chart)
  IncomeChart mChart;

  private IncomePresenterProxy presenter;

  @Override
  protected IPresenter createPresenter() {
    presenter = new IncomePresenterProxy(new IncomePresenter(), new WithdrawChosenPresenter());
    presenter.attachView(this);
    return presenter;
  }

  @Override
  public int getContentLayoutId() {
    return R.layout.income_activity_income;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.nav_myincome);
    presenter.loadIncomeBalance();
    presenter.loadIncomeStatistics();
  }

  private static String yuan(long fen) {
    return new BigDecimal(fen).movePointLeft(2).setScale(2).toPlainString();
  }

  @Override
  public void showWithdrawBalance(IncomeWithDrawBalance entity) {
    mBalance.setText(yuan(entity.balance));
    mFreeze.setText(yuan(entity.freeze));
  }

  @Override
  public void showStatistics(ResponseStatisticEntity entity) {
    TextView[] totals = {mToday, mWeek, mMonth};
    for (int i = 0; entity.summaries != null && i < entity.summaries.size() && i < totals.length; i++) {
      ResponseSummaries summary = entity.summaries.get(i);
      totals[i].setText(yuan(summary.amount));
    }
    if (entity.details != null && !entity.details.isEmpty()) {
      ResponseDetails trend = entity.details.get(0);
      List<BarEntry> entries = new ArrayList<>();
      SparseArray<Long> dates = new SparseArray<>();
      for (int i = 0; trend.details != null && i < trend.details.size(); i++) {
        entries.add(new BarEntry(i, trend.details.get(i).amount / 100f));
        dates.put(i, trend.details.get(i).date);
      }
      mChart.setXValueFormatter(dates);
      mChart.setData(entries);
    }
  }

  @Override
  public void showLoadError() {
    mBalance.setText("--");
  }

  @Override
  public void setRefreshing(boolean show) {
  }

  @Override
  public void showSelectedCard(BankCard bankCard) {
  }

  @Override
  public void showMessage(String message) {
  }

  @Override
  public void setLoading(boolean show) {
  }

  @Override
  public void hideLoading() {
  }

  @Override
  public Context getContext() {
    return this;
  }
}
