package com.youzan.cashier.order.gathering.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.mine.CashierFeePresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.ICashierFeeContract;
import com.youzan.cashier.core.presenter.placeorder.SettlementPresenter;
import com.youzan.cashier.core.presenter.placeorder.interfaces.ISettlementContract;
import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.shadow.ShadowAnimLayout;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.placeorder.CheckPayOrderPresenter;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckPayOrderContract;
import com.youzan.cashier.order.widget.payment.PaymentView;

import java.util.Collections;

/**
 * Quick collection: the cashier keys an amount, the order is settled and a payment type picked.
 */
public class GatheringActivity extends AbsBackActivity implements ISettlementContract.ISettlementView,
        ICheckPayOrderContract.ICheckPayOrderView, ICashierFeeContract.ICashierFeeView, PaymentView.ItemClickListener {

    private TextView tvPrice;
    private PaymentView paymentView;
    private ShadowAnimLayout paymentShadow;

    private SettlementPresenter settlementPresenter = new SettlementPresenter();
    private CheckPayOrderPresenter checkPayOrderPresenter = new CheckPayOrderPresenter();
    private CashierFeePresenter cashierFeePresenter = new CashierFeePresenter();
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.gathering_title);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        paymentView = (PaymentView) findViewById(R.id.layout_payment);
        paymentShadow = (ShadowAnimLayout) findViewById(R.id.payment_shadow);
        paymentView.setItemClickListener(this);
        int[] keys = {R.id.view_gathering_zero, R.id.view_gathering_one, R.id.view_gathering_two, R.id.view_gathering_three,
                R.id.view_gathering_four, R.id.view_gathering_five, R.id.view_gathering_six, R.id.view_gathering_seven,
                R.id.view_gathering_eight, R.id.view_gathering_nine, R.id.view_gathering_double_zero, R.id.view_gathering_dot};
        for (int id : keys) {
            findViewById(id).setOnClickListener(v -> {
                String key = ((TextView) v).getText().toString();
                String text = tvPrice.getText().toString();
                String[] parts = text.split("\\.");
                if (parts[0].length() >= 6 || (parts.length > 1 && parts[1].length() >= 2)
                        || (key.equals(".") && text.contains("."))) {
                    return;
                }
                tvPrice.setText(text.equals("0") && !key.equals(".") ? key : (text.isEmpty() && key.equals(".") ? "0." : text + key));
            });
        }
        findViewById(R.id.view_gathering_delete).setOnClickListener(v -> {
            String text = tvPrice.getText().toString();
            if (!text.isEmpty()) {
                tvPrice.setText(text.substring(0, text.length() - 1));
            }
        });
        findViewById(R.id.view_gathering_clear).setOnClickListener(v -> tvPrice.setText(""));
        findViewById(R.id.view_gathering_submit).setOnClickListener(v -> submit());
        cashierFeePresenter.loadCachedCashierFee();
    }

    private void submit() {
        String text = tvPrice.getText().toString();
        if (TextUtils.isEmpty(text) || AmountUtil.parseYuanToFen(text) <= 0) {
            ToastUtil.show(R.string.placeorder_price_min_tip);
            return;
        }
        if (AmountUtil.parseYuanToFen(text) > 20000000L) {
            ToastUtil.show(R.string.placeorder_total_max_tip);
            return;
        }
        order = new Order();
        order.setBalanceDue(AmountUtil.parseYuanToFen(text));
        order.setRoundedTo(order.getBalanceDueByFen());
        settlementPresenter.submitOrderWithPrices(order, Collections.singletonList(text));
    }

    @Override
    public void showOrderSettled(Order settled) {
        paymentView.show(order, paymentShadow);
    }

    @Override
    public void onItemClick(int type) {
        checkPayOrderPresenter.checkPayOrder(order.getRoundedToByFen(), type);
    }

    @Override
    public void showPayOrderState(int type) {
        paymentView.pay(type, false);
    }

    @Override
    public void showPayOrderError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void showServiceSubscription(ServiceSubscription serviceSubscription) {
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        ToastUtil.show(errorMessage);
    }

    @Override
    public void showDiscountUnavailable() {
    }

    @Override
    public void showCashierFee(CashierFee fee) {
        paymentView.setCashierFee(fee);
    }

    @Override
    public void showMember(Member member) {
    }

    @Override
    public void showError(String message) {
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected IPresenter createPresenter() {
        settlementPresenter.attachView(this);
        checkPayOrderPresenter.attachView(this);
        cashierFeePresenter.attachView(this);
        return new IPresenter<IView>() {
            @Override
            public void attachView(IView view) {
            }

            @Override
            public void detachView() {
                settlementPresenter.detachView();
                checkPayOrderPresenter.detachView();
                cashierFeePresenter.detachView();
            }
        };
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.gathering_activity_gathering;
    }
}
