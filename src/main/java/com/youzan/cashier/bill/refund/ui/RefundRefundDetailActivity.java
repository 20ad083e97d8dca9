package com.youzan.cashier.bill.refund.ui;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.RefundOrderPresenter;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;

/**
 * 退款订单详情（ARGS_ORDER_NUMBER；ARGS_ORDER_TYPE 51 退款中，52 退款成功，65 退款申请失败）
 */
public class RefundRefundDetailActivity extends RefundDetailAbsActivity implements IRefundOrderContract.IRefundOrderView {

    private RefundOrderPresenter presenter;
    private String orderNo;
    private int orderType;

    @Override
    protected IPresenter createPresenter() {
        presenter = new RefundOrderPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void initContent() {
        showLoadingLayout();
        orderNo = getIntent().getStringExtra("ARGS_ORDER_NUMBER");
        orderType = getIntent().getIntExtra("ARGS_ORDER_TYPE", -1);
        if (!TextUtils.isEmpty(orderNo)) {
            presenter.queryOrder(orderNo);
        } else {
            ToastUtil.show(R.string.intent_error);
            finish();
        }
    }

    @Override
    protected void onReload() {
        initContent();
    }

    @Override
    public void showRefundOrder(RefundOrder order) {
        hideAllLayouts();
        if (order == null) {
            return;
        }
        String amountFormat = getString(R.string.amount_format);
        moneyText.setText(String.format(amountFormat, order.getRoundedTo()));
        if (orderType == 51) {
            statusText.setText(R.string.bill_item_returning);
        } else if (orderType == 52) {
            statusText.setText(R.string.bill_item_return_finish);
        } else if (orderType == 65) {
            statusText.setText(R.string.bill_item_return_failure);
        }
        payWayView.setInfo(order.bankAccountName);
        orderNoView.setInfo(order.orderNo);
        tradeTimeView.setInfo(DateUtil.format(order.createTime, "yyyy-MM-dd HH:mm:ss"));
        cashierView.setInfo(order.cashierName);
        amountReceiveView.setInfo(String.format(amountFormat, order.getRoundedTo()));
    }

    @Override
    public void showReturnCash(ReturnCashEntity returnCash) {
    }

    /** RefundOrderPresenter calls it when the order failed to load */
    @Override
    public void showRefundLoading() {
        showErrorLayout();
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
