package com.youzan.cashier.order.gathering.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.payment.CashPayPresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICashPayContract;
import com.youzan.cashier.order.payment.ui.PaymentSuccessActivity;

/**
 * Cash payment: the cashier types the cash received and sees the change.
 */
public class CashPayActivity extends AbsBackActivity implements ICashPayContract.ICashPayView {

    TextView mOrderAmountTextView;
    TextView mReturnAmountTextView;
    TextView mGiveAmountTextView;
    TextView mOrderAmountNameTv;
    TextView mEditAmountNameTv;
    TextView mSubmitBtn;
    View mLine;
    RelativeLayout mGiveAmountLayout;

    private CashPayPresenter presenter;
    private Order order;
    private int fromActivity;
    private boolean fromRefundOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.payment_cash);
        order = getIntent().getParcelableExtra("order_info");
        fromActivity = getIntent().getIntExtra("FROM_ACTIVITY", 0);
        fromRefundOrder = getIntent().getBooleanExtra("from_refund_order", false);
        if (order == null) {
            ToastUtil.show(R.string.params_error);
            finish();
            return;
        }
        mOrderAmountTextView.setText(order.getRoundedTo());
        updateChange();
    }

    void inputNum(TextView v) {
        String text = mGiveAmountTextView.getText().toString();
        String[] parts = text.split("\\.");
        if (parts[0].length() >= 6 || (parts.length > 1 && parts[1].length() >= 2)) {
            return;
        }
        if (TextUtils.isEmpty(text) && v.getText().equals("00")) {
            mGiveAmountTextView.setText("0");
        } else if (text.equals("0")) {
            if (!v.getText().equals("00")) {
                mGiveAmountTextView.setText(v.getText());
            }
        } else {
            mGiveAmountTextView.setText(text + v.getText());
        }
        updateChange();
    }

    void inputDot(TextView v) {
        String text = mGiveAmountTextView.getText().toString();
        if (TextUtils.isEmpty(text)) {
            mGiveAmountTextView.setText("0.");
        } else if (!text.contains(".")) {
            mGiveAmountTextView.setText(text + v.getText());
        }
        updateChange();
    }

    void deleteText() {
        String text = mGiveAmountTextView.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            mGiveAmountTextView.setText(text.substring(0, text.length() - 1));
        }
        updateChange();
    }

    void clearText() {
        mGiveAmountTextView.setText("");
        updateChange();
    }

    /**
     * cash received in fen; nothing typed means the exact amount was paid.
     */
    private long getReceivedFen() {
        String text = mGiveAmountTextView.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return order.getRoundedToByFen();
        }
        return AmountUtil.parseYuanToFen(text);
    }

    private void updateChange() {
        long change = getReceivedFen() - order.getRoundedToByFen();
        mReturnAmountTextView.setText(AmountUtil.normalizeYuan(String.valueOf(Math.max(change, 0))));
    }

    void submitReturnOrder() {
        long received = getReceivedFen();
        long change = received - order.getRoundedToByFen();
        if (change < 0) {
            ToastUtil.show(R.string.cash_pay_not_enough);
            return;
        }
        presenter.pay(order, received, change);
    }

    @Override
    public void onCashPaid() {
        Intent intent = new Intent(this, PaymentSuccessActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("pay_type", 201);
        intent.putExtra("FROM_ACTIVITY", fromActivity);
        intent.putExtra("from_refund_order", fromRefundOrder);
        startActivity(intent);
        finish();
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new CashPayPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.gathering_activity_cash_pay;
    }
}
