package com.youzan.cashier.order.payment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.order.OrderDetailPresenter;
import com.youzan.cashier.core.presenter.order.interfaces.IOrderDetailContract;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.payment.ValuePayPresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IValuePayContract;
import com.youzan.cashier.order.payment.presenter.ValuePayPresenterProxy;
import com.youzan.mobile.zannet.exception.NetException;

/**
 * Member value-card payment (106): diagnose, SMS code or password, pay by balance.
 */
public class ValuePayActivity extends AbsBackActivity implements IValuePayContract.IValuePayView,
        IOrderDetailContract.IOrderDetailView {

    private ValuePayPresenterProxy presenter;
    private Order order;
    private TextView sendCodeView;
    private EditText codeEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.payment_value_card);
        order = getIntent().getParcelableExtra("order_detail");
        if (order == null) {
            ToastUtil.show(R.string.params_error);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_amount)).setText(order.getRoundedTo());
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        codeEditText = (EditText) findViewById(R.id.edit_code);
        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sends the SMS code
                presenter.cancelPay(order);
            }
        });
        findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEditText.getText().toString();
                if (!TextUtils.isEmpty(code)) {
                    presenter.payWithCode(order, code);
                }
            }
        });
        // diagnose: which verification the member's card needs
        presenter.pay(order);
    }

    @Override
    public void showErrorCode(int authType) {
        sendCodeView.setVisibility(authType == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onVerifySuccess() {
        presenter.showAmount(sendCodeView);
    }

    @Override
    public void showNetError(NetException exception) {
        presenter.showHint(sendCodeView);
    }

    @Override
    public void showPayFailed() {
        ToastUtil.show(R.string.pay_failed);
    }

    @Override
    public void onCountdownTick() {
    }

    @Override
    public void onCountdownFinish() {
    }

    @Override
    public void onPaySuccess() {
        // the receipt shows the amount paid and the pay way
        order.customerMoney = order.getRoundedToByFen();
        order.setPayWay(getString(R.string.payment_value_card));
        Intent intent = new Intent(this, PaymentSuccessActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("pay_type", 106);
        intent.putExtra("from_refund_order", getIntent().getBooleanExtra("from_refund_order", false));
        startActivity(intent);
        finish();
    }

    @Override
    public void onQueryFailed() {
    }

    @Override
    public void showOrderDetail(Order order) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.show(msg);
    }

    @Override
    public void showStatus(String msg, int orderSatus) {
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new ValuePayPresenterProxy(new ValuePayPresenter(), new OrderDetailPresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.payment_activity_value_pay;
    }
}
