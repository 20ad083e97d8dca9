package com.youzan.cashier.bill.refund.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.core.widget.item.BillDetailItemView;

/**
 * 订单详情页的公共布局：金额与状态、收款信息、商品、会员信息，底部两个操作按钮
 */
public abstract class RefundDetailAbsActivity extends AbsBackActivity {

    protected TextView moneyText;
    protected TextView statusText;
    protected BillDetailItemView payWayView;
    protected BillDetailItemView realReceiveView;
    protected BillDetailItemView sumNumView;
    protected BillDetailItemView sumMoneyView;
    protected BillDetailItemView discountWayView;
    protected BillDetailItemView discountView;
    protected BillDetailItemView orderNoView;
    protected BillDetailItemView tradeTimeView;
    protected BillDetailItemView cashierView;
    protected BillDetailItemView amountReceiveView;
    protected BillDetailItemView toZeroView;
    protected BillDetailItemView changeView;
    protected ViewGroup productContainer;
    protected View memberInfoLayout;
    protected BillDetailItemView memberNameView;
    protected BillDetailItemView memberCardView;
    protected BillDetailItemView memberCurrentPointsView;
    protected BillDetailItemView memberTotalPointsView;
    protected View bottomView;
    protected Button positiveButton;
    protected Button negativeButton;

    @Override
    public int getContentLayoutId() {
        return R.layout.refund_activity_refund_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        moneyText = (TextView) findViewById(R.id.refund_detail_money);
        statusText = (TextView) findViewById(R.id.refund_detail_status);
        payWayView = (BillDetailItemView) findViewById(R.id.refund_detail_pay_way);
        realReceiveView = (BillDetailItemView) findViewById(R.id.refund_detail_real_receive);
        sumNumView = (BillDetailItemView) findViewById(R.id.refund_detail_sum_num);
        sumMoneyView = (BillDetailItemView) findViewById(R.id.refund_detail_sum_money);
        discountWayView = (BillDetailItemView) findViewById(R.id.refund_detail_discount_way);
        discountView = (BillDetailItemView) findViewById(R.id.refund_detail_discount);
        orderNoView = (BillDetailItemView) findViewById(R.id.refund_detail_order_no);
        tradeTimeView = (BillDetailItemView) findViewById(R.id.refund_detail_trade_time);
        cashierView = (BillDetailItemView) findViewById(R.id.refund_detail_cashier);
        amountReceiveView = (BillDetailItemView) findViewById(R.id.refund_detail_amount_receive);
        toZeroView = (BillDetailItemView) findViewById(R.id.refund_detail_to_zero);
        changeView = (BillDetailItemView) findViewById(R.id.refund_detail_change);
        productContainer = (ViewGroup) findViewById(R.id.refund_detail_products);
        memberInfoLayout = findViewById(R.id.refund_detail_member_layout);
        memberNameView = (BillDetailItemView) findViewById(R.id.refund_detail_member_name);
        memberCardView = (BillDetailItemView) findViewById(R.id.refund_detail_member_card);
        memberCurrentPointsView = (BillDetailItemView) findViewById(R.id.refund_detail_member_current_points);
        memberTotalPointsView = (BillDetailItemView) findViewById(R.id.refund_detail_member_total_points);
        bottomView = findViewById(R.id.refund_detail_bottom);
        positiveButton = (Button) findViewById(R.id.refund_detail_positive);
        negativeButton = (Button) findViewById(R.id.refund_detail_negative);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClick();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegativeClick();
            }
        });
        initContent();
    }

    /**
     * 读取参数并加载订单
     */
    protected abstract void initContent();

    protected void onPositiveClick() {
    }

    protected void onNegativeClick() {
    }

    /**
     * 加载失败后点击重试
     */
    protected void onReload() {
    }

    @Override
    protected void onErrorRetry() {
        onReload();
    }
}
