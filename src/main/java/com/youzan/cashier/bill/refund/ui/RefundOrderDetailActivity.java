/*
 * Shows the detail of one refund-list order and the actions allowed for its type, given as the
 * extras ARGS_ORDER_NUMBER and ARGS_ORDER_TYPE. initContent asks the presenter to load the order
 * by number; showRefundOrder stores the result and bindOrder fills the views, then sets the bottom
 * buttons by type. Type 40 offers receipt printing, which is throttled by the time-counter
 * callbacks, and a refund screen. Type 10 offers cancelling the order and settling it. When a
 * settlement or refund completes, a RefundSuccessEvent is posted so the list screens reload, and
 * the activity closes.
 */
package com.youzan.cashier.bill.refund.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.refund.presenter.RefundOrderPresenter;
import com.youzan.cashier.bill.common.refund.presenter.RefundOrderPresenterProxy;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.bill.refund.ui.refund.OrderRefundActivity;
import com.youzan.cashier.core.contract.ITimeCounterContract;
import com.youzan.cashier.core.contract.presenter.TimeCounterPresenter;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.RefundSuccessEvent;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.core.widget.item.ProductView;
import com.youzan.router.Navigator;

public class RefundOrderDetailActivity extends RefundDetailAbsActivity implements IRefundOrderContract.IRefundOrderView, ITimeCounterContract.ITimeCounterView {

    /**
     * Proxy that combines the order presenter with a time-counter presenter; this activity serves
     * as the view for both contracts.
     */
    private RefundOrderPresenterProxy presenter4;

    /**
     * Null until the first successful load; onNegativeClick returns early while it is null.
     */
    private RefundOrder order;
    /**
     * Order type passed in by the caller; -1 when absent, in which case none of the type-specific
     * branches in bindOrder or updateActionButtons apply.
     */
    private int orderType;
    private String orderNo;
    /**
     * When true, the positive action button is hidden.
     */
    private boolean isFromRefundOrder;

    @Override
    protected IPresenter createPresenter() {
        presenter4 = new RefundOrderPresenterProxy(new RefundOrderPresenter(), new TimeCounterPresenter());
        presenter4.attachView(this);

        return presenter4;
    }

    @Override
    protected void initContent() {
        showLoadingLayout();
        isFromRefundOrder = getIntent().getBooleanExtra("ARGS_IS_FROM_REFUND_ORDER", false);
        orderNo = getIntent().getStringExtra("ARGS_ORDER_NUMBER");
        orderType = getIntent().getIntExtra("ARGS_ORDER_TYPE", -1);
        if (!TextUtils.isEmpty(orderNo)) {
            presenter4.loadRefundOrder(orderNo);
        } else {
            ToastUtil.show(R.string.intent_error);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            RxBus.getInstance().post(new RefundSuccessEvent(orderNo));
            finish();
        }
    }

    @Override
    public void showReturnCash(ReturnCashEntity returnCashEntity) {

    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showRefundOrder(RefundOrder order) {
        hideAllLayouts();
        if (order != null) {
            this.order = order;
            bindOrder();
            invalidateOptionsMenu();
        }
    }

    private void bindOrder() {

        String amountFormat = getResources().getString(R.string.amount_format);

        if (orderType == 40) {
            // 如果是已付款
            moneyText.setTextColor(getResources().getColor(R.color.btn_positive_pressed));
            statusText.setText("已收款");
            statusText.setTextColor(getResources().getColor(R.color.green));
            statusText.setBackgroundResource(R.drawable.refund_order_have_paid_bg);

            payWayView.setInfo(order.bankAccountName);  // 收款方式
            realReceiveView.setInfo(String.format(amountFormat, order.getCustomerMoney()));  // 实收金额
            payWayView.setVisibility(View.VISIBLE);
            realReceiveView.setVisibility(View.VISIBLE);

        } else if (orderType == 10) {
            // 如果是未付款
            moneyText.setTextColor(getResources().getColor(R.color.btn_positive_pressed));
            statusText.setText("未收款");
            statusText.setTextColor(getResources().getColor(R.color.red));
            statusText.setBackgroundResource(R.drawable.refund_order_un_pay_bg);

            payWayView.setVisibility(View.GONE);
            realReceiveView.setVisibility(View.GONE);

        } else if (orderType == 90) {
            // 如果是已作废
            moneyText.setTextColor(getResources().getColor(R.color.text_sub));
            statusText.setText("已作废");
            statusText.setTextColor(getResources().getColor(R.color.text_sub));
            statusText.setBackgroundResource(R.drawable.refund_order_obsolete_bg);

            payWayView.setVisibility(View.GONE);
            realReceiveView.setVisibility(View.GONE);
        }

        SpannableString spannableString = new SpannableString(String.format(amountFormat, order.getRoundedTo()));
        // Leaves the first character of the formatted total at its default size and draws the rest
        // at 28dp.
        spannableString.setSpan(new AbsoluteSizeSpan(28, true), 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        moneyText.setText(spannableString);    // 合计金额

        sumNumView.setInfo(order.getProductNum());// 商品数
        sumMoneyView.setInfo(String.format(amountFormat, order.getBalanceDue()));// 商品合计

        // A zero discount hides both discount rows instead of showing a zero amount.
        if (order.discount == 0) {
            discountWayView.setVisibility(View.GONE);
            discountView.setVisibility(View.GONE);
        } else {
            discountWayView.setVisibility(View.VISIBLE);
            discountView.setVisibility(View.VISIBLE);
            discountWayView.setInfo(order.discountInfo);// 优惠方式
            // 优惠金额
            discountView.setInfo("-" + String.format(amountFormat, order.getDiscount()));
        }

        orderNoView.setInfo(order.orderNo);// 订单号

        // 根据有无接单时间显示交易时间或接单时间
        if (order.assignTime <= 0) {
            tradeTimeView.setTitle(R.string.bill_item_trade_time);
            tradeTimeView.setInfo(DateUtil.format(order.createTime, "yyyy-MM-dd HH:mm:ss"));
        } else {
            tradeTimeView.setTitle(R.string.bill_item_assign_time);
            tradeTimeView.setInfo(DateUtil.format(order.assignTime, "yyyy-MM-dd HH:mm:ss"));
        }

        cashierView.setInfo(order.cashierName);// 收银员

        amountReceiveView.setInfo(String.format(amountFormat, order.getRoundedTo()));// 应收金额

        if (order.notCount == 0) {
            toZeroView.setVisibility(View.GONE);
        } else {
            toZeroView.setVisibility(View.VISIBLE);
            toZeroView.setInfo(String.format(amountFormat, order.getNotCount())); // 抹零
        }

        if (order.change == 0) {
            changeView.setVisibility(View.GONE);
        } else {
            //Change
            changeView.setVisibility(View.VISIBLE);
            changeView.setInfo(String.format(amountFormat, order.getChange())); // 找零
        }

        // 订单商品列表
        productContainer.removeAllViews();
        // Rebuilt on each bind, after removeAllViews, so a reload does not duplicate rows. Only
        // items whose casePrice, as a string, passes StringUtil.isNumber are shown.
        for (int i = 0, size = order.saleItems.size(); i < size; i++) {
            if (StringUtil.isNumber(String.valueOf(order.saleItems.get(i).casePrice))) {
                ProductView productView = new ProductView(getContext(), productContainer);
                productView.bind(order.saleItems.get(i));
                productContainer.addView(productView.getView());
            }
        }

        // 订单会员信息
        memberInfoLayout.setVisibility(View.GONE);
        // The member section stays hidden unless a card number or member name is non-empty; points
        // rows are shown only when their values pass the number check.
        if (order.mMemberInfo != null) {

            if (!TextUtils.isEmpty(order.mMemberInfo.cardNo)) {
                memberInfoLayout.setVisibility(View.VISIBLE);
                memberCardView.setInfo(order.mMemberInfo.cardNo);
            } else {
                memberCardView.setInfo("");
            }

            if (!TextUtils.isEmpty(order.mMemberInfo.memberName)) {
                memberInfoLayout.setVisibility(View.VISIBLE);
                memberNameView.setInfo(order.mMemberInfo.memberName);
            } else {
                memberNameView.setInfo("");
            }

            memberCurrentPointsView.setTitle(getString(R.string.order_detail_current_points));
            if (StringUtil.isNumber(String.valueOf(order.mMemberInfo.earnedPoints))) {
                memberCurrentPointsView.setInfo(String.valueOf(order.mMemberInfo.earnedPoints));
                memberCurrentPointsView.setVisibility(View.VISIBLE);
            } else {
                memberCurrentPointsView.setVisibility(View.GONE);
            }

            if (StringUtil.isNumber(String.valueOf(order.mMemberInfo.totalPoints))) {
                memberTotalPointsView.setInfo(String.valueOf(order.mMemberInfo.totalPoints));
                memberTotalPointsView.setVisibility(View.VISIBLE);
            }  else {
                memberTotalPointsView.setVisibility(View.GONE);
            }
        }

        // Applied after the member block so that, for types 10 and 90, it overrides any points
        // rows shown above.
        if (orderType == 10 || orderType == 90) {
            memberCurrentPointsView.setVisibility(View.GONE);
            memberTotalPointsView.setVisibility(View.GONE);
        }

        updateActionButtons();
    }


    private void updateActionButtons() {

        bottomView.setVisibility(View.VISIBLE);
        if (isFromRefundOrder) {
            positiveButton.setVisibility(View.GONE);
        }

        if (orderType == 90) {
            // 隐藏按钮
            bottomView.setVisibility(View.GONE);

        } else if (orderType == 40) {
            bottomView.setVisibility(View.VISIBLE);
            // 已收款
            negativeButton.setText(R.string.order_print_receipt);
            positiveButton.setText(R.string.refundable_list_title);
        } else if (orderType == 10) {
            bottomView.setVisibility(View.VISIBLE);
            // 未收款
            negativeButton.setText(R.string.order_cancel);
            positiveButton.setText(R.string.order_check);
        }
    }

    @Override
    protected void onNegativeClick() {
        if (order == null) {
            return;
        }

        // 打印凭证
        if (orderType == 40) {
            negativeButton.setEnabled(false);

            PrinterUtil.printReceipt(this, order, false, new PrinterUtil.onPrintListener() {

                @Override
                public void onSuccess() {
                    presenter4.stopTimeCounter();
                }

                @Override
                public void onFailure() {
                    // 恢复操作凭证按钮
                    negativeButton.setEnabled(true);
                }

                @Override
                public void onCancel() {
                    new Navigator.Builder(RefundOrderDetailActivity.this)
                            .build()
                            .navigate("//device/main");
                }
            }, false);
        } else if (orderType == 10) {
            // 取消订单
            if (!StringUtil.isNumber(order.orderNo)) {
                DialogUtil.showDialog(this, "", getResources().getString(R.string.order_cancel_message), getString(R.string.order_cancel), getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter4.returnOrder(order.orderNo);
                    }
                }, null, true);
            }
        }
    }

    @Override
    protected void onPositiveClick() {
        if (orderType == 40) {
            Intent intent = new Intent(this, OrderRefundActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ARGS_ORDER_NUMBER", orderNo);
            startIntentWithExtras(intent, bundle);
        } else if (orderType == 10) {
            // 去收款
            Order o = new Order().changeOrder(order);
            Bundle bundle = new Bundle();
            bundle.putParcelable("order_info", o);
            // 从退款订单未支付订单详情进入
            bundle.putBoolean("from_refund_order", true);
            new Navigator.Builder(getContext())
                    .putExtras(bundle)
                    .build()
                    .navigateForResult("//kaidan/settle_ment", 1001);
        }
    }

    @Override
    protected void onReload() {
        super.onReload();
        initContent();
    }

    public void onCounterStart() {
    }

    @Override
    public void showRemainingTime(long millisUntilFinished) {
        if (!isFinishing()) {
            negativeButton.setText(String.format(getString(R.string.order_print_receipt_format), millisUntilFinished / 1000));
            negativeButton.setEnabled(false);
        }
    }

    @Override
    public void onCountFinished() {
        if (!isFinishing() && negativeButton != null) {
            negativeButton.setText(R.string.order_print_receipt);
            negativeButton.setEnabled(true);
        }
    }

    @Override
    public void showRefundSuccess() {
        RxBus.getInstance().post(new RefundSuccessEvent(orderNo));
        finish();
    }

    @Override
    public void hideRefundLoading() {
    }

    /** RefundOrderPresenter calls it when the order or its refund failed to load */
    @Override
    public void showRefundLoading() {
        showErrorLayout();
    }
}
