package com.youzan.cashier.bill.refund.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.RefundOrderPresenter;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.presenter.returnOrder.PrintRefundPresenter;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IPrintRefundContract;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.router.Navigator;

/**
 * 退款订单详情（ARGS_ORDER_NUMBER；ARGS_ORDER_TYPE 51 退款中，52 退款成功，65 退款申请失败）：订单与其退款金额，可打印退款凭证
 */
public class RefundRefundDetailActivity extends RefundDetailAbsActivity implements IRefundOrderContract.IRefundOrderView,
        IPrintRefundContract.IPrintRefundView {

    private RefundOrderPresenter presenter;
    private PrintRefundPresenter printPresenter;
    private ReturnCashEntity returnCash;
    private String orderNo;
    private int orderType;

    @Override
    protected IPresenter createPresenter() {
        presenter = new RefundOrderPresenter();
        presenter.attachView(this);
        printPresenter = new PrintRefundPresenter();
        printPresenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onDestroy() {
        printPresenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onNegativeClick() {
        PrinterUtil.printReceipt(this, returnCash, false, new PrinterUtil.onPrintListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onCancel() {
                new Navigator.Builder(RefundRefundDetailActivity.this).build().navigate("//device/main");
            }
        }, false);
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
        presenter.queryReturnCash(order.orderNo);
    }

    /** The refund made on the order: its amount heads the page, and its receipt can be printed. */
    @Override
    public void showReturnCash(ReturnCashEntity returnCash) {
        this.returnCash = returnCash;
        moneyText.setText(String.format(getString(R.string.amount_unit_prefix_negative),
                AmountUtil.normalizeYuan(String.valueOf(returnCash.returnInfoVO.refundAmount))));
        bottomView.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.GONE);
        negativeButton.setText(R.string.order_print_receipt);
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
