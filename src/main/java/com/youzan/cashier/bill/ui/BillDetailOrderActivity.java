package com.youzan.cashier.bill.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.order.OrderDetailPresenter;
import com.youzan.cashier.core.presenter.order.interfaces.IOrderDetailContract;
import com.youzan.cashier.core.widget.item.BillDetailItemView;

/**
 * //bill/detail: 收款账单详情（ARGS_ORDER_NAME 为标题，ARGS_ORDER_NUMBER 为订单号）
 */
public class BillDetailOrderActivity extends AbsBackActivity implements IOrderDetailContract.IOrderDetailView {

    private OrderDetailPresenter presenter;
    private String orderNo;

    @Override
    public int getContentLayoutId() {
        return R.layout.bill_activity_bill_detail;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new OrderDetailPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("ARGS_ORDER_NAME"));
        orderNo = getIntent().getStringExtra("ARGS_ORDER_NUMBER");
        showLoadingLayout();
        presenter.loadOrderDetail(orderNo);
    }

    @Override
    protected void onErrorRetry() {
        showLoadingLayout();
        presenter.loadOrderDetail(orderNo);
    }

    @Override
    public void showOrderDetail(Order order) {
        hideAllLayouts();
        ((TextView) findViewById(R.id.bill_detail_amount)).setText(
                String.format(getString(R.string.amount_unit_prefix), order.getPayment()));
        ((TextView) findViewById(R.id.bill_detail_status)).setText(order.isStatusComplete()
                ? R.string.bill_detail_status_paid : R.string.bill_detail_status_unpaid);
        ((BillDetailItemView) findViewById(R.id.bill_detail_pay_way)).setInfo(order.getPayWay());
        ((BillDetailItemView) findViewById(R.id.bill_detail_order_no)).setInfo(order.orderNo);
        ((BillDetailItemView) findViewById(R.id.bill_detail_trade_time)).setInfo(
                DateUtil.format(order.createTime, "yyyy-MM-dd HH:mm:ss"));
        ((BillDetailItemView) findViewById(R.id.bill_detail_cashier)).setInfo(order.cashierName);
    }

    /** OrderDetailPresenter calls it when the order failed to load */
    @Override
    public void showLoading() {
        showErrorLayout();
    }

    @Override
    public void hideLoading() {
        hideAllLayouts();
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void showStatus(String msg, int orderStatus) {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
