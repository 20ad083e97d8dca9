package com.youzan.cashier.main.recharge.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.core.http.entity.CustomerRechargeModel;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.common.service.RechargeTask;

import java.math.BigDecimal;

import rx.subscriptions.CompositeSubscription;

/** 会员充值: the stored-value recharges taken by the shop or by one customer, and the prepay rules on sale. */
public class RechargeActivity extends AbsBackActivity {

  /** The customer (adminId) whose recharges are shown; none: the shop's. */
  public static final String EXTRA_CUSTOMER_ID = "customerId";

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
    subscriptions.add(new RechargeTask().getCustomerRecharges(getIntent().getStringExtra(EXTRA_CUSTOMER_ID))
        .subscribe(new NetToastSubscriber<CustomerRechargeModel>(this, true) {
          @Override
          public void onNext(CustomerRechargeModel model) {
            mTotalAmount.setText(new BigDecimal(model.totalTradeAmount).movePointLeft(2).setScale(2).toPlainString());
            mTotalCount.setText(String.valueOf(model.totalTradeCount));
            showCustomerAndSkus(model);
          }
        }));
  }

  /** The customer's balance and points (when one is asked for) and the prepay rules a recharge can buy. */
  private void showCustomerAndSkus(CustomerRechargeModel model) {
    TextView customer = (TextView) findViewById(R.id.recharge_customer);
    customer.setVisibility(TextUtils.isEmpty(model.mobile) ? View.GONE : View.VISIBLE);
    customer.setText(getString(R.string.recharge_customer, TextUtils.isEmpty(model.name) ? "" : model.name, model.mobile,
        new BigDecimal(model.currentPrepaidBalance).movePointLeft(2).setScale(2).toPlainString(), model.currentPoint));
    LinearLayout skus = (LinearLayout) findViewById(R.id.recharge_skus);
    skus.removeAllViews();
    if (model.skuPaginationWrapper != null && model.skuPaginationWrapper.list != null) {
      for (CustomerRechargeModel.SkuPaginationWrapperEntity.ListEntity sku : model.skuPaginationWrapper.list) {
        TextView item = new TextView(this);
        item.setText(getString(R.string.prepay_sku_item, sku.skuName,
            new BigDecimal(sku.skuPrice).movePointLeft(2).setScale(2).toPlainString()));
        skus.addView(item);
      }
    }
  }

  @Override
  protected void onDestroy() {
    subscriptions.clear();
    super.onDestroy();
  }
}
