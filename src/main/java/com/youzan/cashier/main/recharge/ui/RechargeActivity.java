package com.youzan.cashier.main.recharge.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.core.http.entity.CustomerRechargeModel;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.common.service.RechargeTask;

import java.math.BigDecimal;

import rx.subscriptions.CompositeSubscription;

/** 会员充值: the stored-value recharges taken by the shop (total amount and count). */
public class RechargeActivity extends AbsBackActivity {

  @BindView(R.id.recharge_total_amount)
  TextView mTotalAmount;

  @BindView(R.id.recharge_total_count)
  TextView mTotalCount;

  private final CompositeSubscription subscriptions = new CompositeSubscription();

  @Override
  public int getContentLayoutId() {
    return R.layout.recharge_activity_recharge;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(R.string.cash_recharge);
    subscriptions.add(new RechargeTask().getCustomerRecharges(null)
        .subscribe(new NetToastSubscriber<CustomerRechargeModel>(this, true) {
          @Override
          public void onNext(CustomerRechargeModel model) {
            mTotalAmount.setText(new BigDecimal(model.totalTradeAmount).movePointLeft(2).setScale(2).toPlainString());
            mTotalCount.setText(String.valueOf(model.totalTradeCount));
          }
        }));
  }

  @Override
  protected void onDestroy() {
    subscriptions.clear();
    super.onDestroy();
  }
}
