package com.youzan.cashier.bill.refund.ui.refund;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.OrderRefundPresenter;
import com.youzan.cashier.bill.common.refund.presenter.RefundOrderPresenter;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IOrderRefundContract;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.RefundSuccessEvent;

/**
 * 整单退款（ARGS_ORDER_NUMBER）：读出订单的实收金额，确认后提交退款
 */
public class OrderRefundActivity extends AbsBackActivity implements IOrderRefundContract.IOrderRefundView,
        IRefundOrderContract.IRefundOrderView {

    private OrderRefundPresenter refundPresenter;
    private RefundOrderPresenter orderPresenter;
    private RefundOrder order;
    private String orderNo;
    private TextView amountText;
    private Button submitButton;

    @Override
    public int getContentLayoutId() {
        return R.layout.refund_activity_order_refund;
    }

    @Override
    protected IPresenter createPresenter() {
        refundPresenter = new OrderRefundPresenter();
        refundPresenter.attachView(this);
        orderPresenter = new RefundOrderPresenter();
        orderPresenter.attachView(this);
        return refundPresenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amountText = (TextView) findViewById(R.id.order_refund_amount);
        submitButton = (Button) findViewById(R.id.order_refund_submit);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        orderNo = getIntent().getStringExtra("ARGS_ORDER_NUMBER");
        showLoadingLayout();
        orderPresenter.queryOrder(orderNo);
    }

    @Override
    protected void onErrorRetry() {
        showLoadingLayout();
        orderPresenter.queryOrder(orderNo);
    }

    @Override
    protected void onDestroy() {
        orderPresenter.detachView();
        super.onDestroy();
    }

    private void submit() {
        submitButton.setEnabled(false);
        RefundOrderSelectInfo info = new RefundOrderSelectInfo();
        // 整单退款：returnType 1，退回实收金额
        info.orderType = 1;
        info.amount = order.roundedTo;
        info.payment = order.bankAccountType;
        // RefundOrderTask 以 discountInfo 作原订单号、flowNo 作退款原因
        info.discountInfo = order.orderNo;
        info.flowNo = "";
        info.saleItems = order.saleItems;
        refundPresenter.submitRefund(info);
    }

    @Override
    public void showRefundOrder(RefundOrder refundOrder) {
        hideAllLayouts();
        order = refundOrder;
        amountText.setText(String.format(getString(R.string.amount_format), order.getRoundedTo()));
        submitButton.setEnabled(true);
    }

    @Override
    public void showRefundLoading() {
        showErrorLayout();
    }

    @Override
    public void showRefundResult(ReturnCashEntity refundResult) {
        RxBus.getInstance().post(new RefundSuccessEvent(orderNo));
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onRefundReset() {
        submitButton.setEnabled(true);
    }

    @Override
    public void showReturnCash(ReturnCashEntity returnCash) {
    }

    @Override
    public void hideRefundLoading() {
    }

    @Override
    public void showRefundSuccess() {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
