package com.youzan.cashier.bill.income.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.R;
import com.youzan.cashier.core.charts.IncomeChart;

public class IncomeActivity_ViewBinding<T extends IncomeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public IncomeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mBalance = Utils.findRequiredViewAsType(source, R.id.income_balance, "field 'mBalance'", TextView.class);
    target.mFreeze = Utils.findRequiredViewAsType(source, R.id.income_freeze, "field 'mFreeze'", TextView.class);
    target.mToday = Utils.findRequiredViewAsType(source, R.id.income_today_amount, "field 'mToday'", TextView.class);
    target.mWeek = Utils.findRequiredViewAsType(source, R.id.income_week_amount, "field 'mWeek'", TextView.class);
    target.mMonth = Utils.findRequiredViewAsType(source, R.id.income_month_amount, "field 'mMonth'", TextView.class);
    target.mChart = Utils.findRequiredViewAsType(source, R.id.income_chart, "field 'mChart'", IncomeChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBalance = null;
    target.mFreeze = null;
    target.mToday = null;
    target.mWeek = null;
    target.mMonth = null;
    target.mChart = null;

    this.target = null;
  }
}
