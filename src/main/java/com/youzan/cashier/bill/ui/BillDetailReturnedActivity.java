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
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.presenter.returnOrder.RefundDetailPresenter;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IRefundDetailContract;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.item.BillDetailItemView;

/**
 * //bill/return/detail: 退款账单详情（ARGS_ORDER_NAME 为标题，ARGS_RETURNORDER_NUMBER 为退款单号）
 */
public class BillDetailReturnedActivity extends AbsBackActivity implements IRefundDetailContract.IRefundDetailView {

    private RefundDetailPresenter presenter;
    private String returnOrderNo;

    @Override
    public int getContentLayoutId() {
        return R.layout.bill_activity_bill_detail;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new RefundDetailPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("ARGS_ORDER_NAME"));
        returnOrderNo = getIntent().getStringExtra("ARGS_RETURNORDER_NUMBER");
        showLoadingLayout();
        presenter.loadOrder(returnOrderNo);
    }

    @Override
    protected void onErrorRetry() {
        showLoadingLayout();
        presenter.loadOrder(returnOrderNo);
    }

    @Override
    public void showReturnOrder(ReturnOrder returnOrder) {
        hideAllLayouts();
        ((TextView) findViewById(R.id.bill_detail_amount)).setText(String.format(
                getString(R.string.amount_unit_prefix_negative), AmountUtil.normalizeYuan("" + returnOrder.refundAmount)));
        ((BillDetailItemView) findViewById(R.id.bill_detail_pay_way)).setInfo(returnOrder.bankAccountName);
        ((BillDetailItemView) findViewById(R.id.bill_detail_order_no)).setInfo(returnOrder.orderNo);
        ((BillDetailItemView) findViewById(R.id.bill_detail_trade_time)).setInfo(
                DateUtil.format(returnOrder.createTime, "yyyy-MM-dd HH:mm:ss"));
        ((BillDetailItemView) findViewById(R.id.bill_detail_cashier)).setInfo(returnOrder.operatorName);
    }

    @Override
    public void showOrder(Order order) {
    }

    @Override
    public void showRefundCash(ReturnCashEntity returnCashEntity) {
    }

    @Override
    public void showOrderError() {
        showErrorLayout();
    }

    @Override
    public void showBillError() {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
