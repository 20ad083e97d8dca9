package com.youzan.cashier.bill.refund.ui.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.BillReturnGrantAuthPresenter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillReturnGrantAuthContract;
import com.youzan.cashier.bill.common.refund.presenter.OrderRefundPresenter;
import com.youzan.cashier.bill.common.refund.presenter.OrderRefundPresenterProxy;
import com.youzan.cashier.bill.common.refund.presenter.RefundOrderPresenter;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IOrderRefundContract;
import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.RefundOrderSelectInfo;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.presenter.returnOrder.FastRefundPresenter;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IFastRefundContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.RefundSuccessEvent;
import com.youzan.router.Navigator;

import java.util.List;

/**
 * 退款（ARGS_ORDER_NUMBER）：整单退回实收金额（FastRefundPresenter），或按商品选数量退款（returnType 2）；
 * 非店长须先经店长授权（账号密码，或 //bill/return/auth 扫码）
 */
public class OrderRefundActivity extends AbsBackActivity implements IOrderRefundContract.IOrderRefundView,
        IBillReturnGrantAuthContract.IBillReturnGrantAuthView, IRefundOrderContract.IRefundOrderView,
        IFastRefundContract.IFastRefundView {

    private static final int REQUEST_GRANT_AUTH = 1002;

    private OrderRefundPresenter refundPresenter;
    private BillReturnGrantAuthPresenter grantAuthPresenter;
    private RefundOrderPresenter orderPresenter;
    private FastRefundPresenter fastRefundPresenter;
    private RefundOrder order;
    private String orderNo;
    private boolean granted;
    private TextView amountText;
    private TextView selectedText;
    private Button submitButton;
    private Button submitItemsButton;
    private ViewGroup itemsLayout;
    private View grantLayout;

    @Override
    public int getContentLayoutId() {
        return R.layout.refund_activity_order_refund;
    }

    @Override
    protected IPresenter createPresenter() {
        refundPresenter = new OrderRefundPresenter();
        grantAuthPresenter = new BillReturnGrantAuthPresenter();
        OrderRefundPresenterProxy proxy = new OrderRefundPresenterProxy(refundPresenter, grantAuthPresenter);
        proxy.attachView(this);
        orderPresenter = new RefundOrderPresenter();
        orderPresenter.attachView(this);
        fastRefundPresenter = new FastRefundPresenter();
        fastRefundPresenter.attachView(this);
        return proxy;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amountText = (TextView) findViewById(R.id.order_refund_amount);
        selectedText = (TextView) findViewById(R.id.order_refund_selected);
        itemsLayout = (ViewGroup) findViewById(R.id.order_refund_items);
        grantLayout = findViewById(R.id.order_refund_grant);
        submitButton = (Button) findViewById(R.id.order_refund_submit);
        submitItemsButton = (Button) findViewById(R.id.order_refund_submit_items);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSubmitEnabled(false);
                fastRefundPresenter.refund(order.roundedTo, order.bankAccountType, 1, order.orderNo);
            }
        });
        submitItemsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitItems();
            }
        });
        findViewById(R.id.order_refund_grant_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grantAuthPresenter.grantAuth(
                        ((EditText) findViewById(R.id.order_refund_grant_account)).getText().toString().trim(),
                        ((EditText) findViewById(R.id.order_refund_grant_password)).getText().toString());
            }
        });
        findViewById(R.id.order_refund_grant_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Navigator.Builder(OrderRefundActivity.this).build().navigateForResult("//bill/return/auth", REQUEST_GRANT_AUTH);
            }
        });
        // 店长（role 1）可直接退款
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        granted = shopInfo.getRole() == 1;
        grantLayout.setVisibility(granted ? View.GONE : View.VISIBLE);
        setSubmitEnabled(false);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_GRANT_AUTH && resultCode == RESULT_OK) {
            onGranted();
        }
    }

    @Override
    protected void onDestroy() {
        orderPresenter.detachView();
        fastRefundPresenter.detachView();
        super.onDestroy();
    }

    private void onGranted() {
        granted = true;
        grantLayout.setVisibility(View.GONE);
        setSubmitEnabled(order != null);
    }

    private void setSubmitEnabled(boolean enabled) {
        submitButton.setEnabled(enabled && granted);
        submitItemsButton.setEnabled(enabled && granted);
    }

    private void submitItems() {
        RefundOrderSelectInfo info = new RefundOrderSelectInfo();
        info.saleItems = order.saleItems;
        if (info.getSelectedItemCount() == 0) {
            ToastUtil.show(R.string.order_refund_select_none);
            return;
        }
        setSubmitEnabled(false);
        // returnType 2：按商品退款；RefundOrderTask 以 discountInfo 作原订单号、flowNo 作退款原因
        info.orderType = 2;
        for (SaleItems item : order.saleItems) {
            info.amount += item.selectAmount;
        }
        info.payment = order.bankAccountType;
        info.discountInfo = order.orderNo;
        info.flowNo = "";
        refundPresenter.submitRefund(info);
    }

    private void bindItems() {
        itemsLayout.removeAllViews();
        for (final SaleItems item : order.saleItems) {
            final View row = LayoutInflater.from(this).inflate(R.layout.refund_layout_refund_item, itemsLayout, false);
            ((TextView) row.findViewById(R.id.refund_item_name)).setText(item.productName);
            row.findViewById(R.id.refund_item_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 散称商品整件退
                    orderPresenter.incrementSelectNum(item);
                    bindItem(row, item, item.isWeighType() ? item.maxAmount : item.maxAmount * item.selectNum / item.maxNum);
                }
            });
            row.findViewById(R.id.refund_item_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderPresenter.decrementSelectNum(item);
                    bindItem(row, item, item.isWeighType() ? 0 : item.maxAmount * item.selectNum / item.maxNum);
                }
            });
            bindItem(row, item, 0);
            itemsLayout.addView(row);
        }
    }

    private void bindItem(View row, SaleItems item, long selectAmount) {
        item.selectAmount = selectAmount;
        ((TextView) row.findViewById(R.id.refund_item_num)).setText(item.isWeighType()
                ? (selectAmount > 0 ? item.totalPriceString : "0") : item.selectNum + "/" + item.maxNum);
        RefundOrderSelectInfo info = new RefundOrderSelectInfo();
        info.saleItems = order.saleItems;
        selectedText.setText(getString(R.string.order_refund_selected_format, info.getSelectedQuantity(), info.getSelectedAmount()));
    }

    @Override
    public void showRefundOrder(RefundOrder refundOrder) {
        hideAllLayouts();
        order = refundOrder;
        amountText.setText(String.format(getString(R.string.amount_format), order.getRoundedTo()));
        orderPresenter.initSaleItems(order.saleItems);
        bindItems();
        setSubmitEnabled(true);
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
    public void showRefundCash(ReturnCashEntity cash) {
        showRefundResult(cash);
    }

    @Override
    public void showError(Throwable e) {
        onRefundReset();
    }

    @Override
    public void onRefundReset() {
        setSubmitEnabled(true);
    }

    @Override
    public void showGrantAuthList(List<GrantAuthResponseEntity> items) {
        for (GrantAuthResponseEntity grant : items) {
            if ("order:refund".equals(grant.resource) && "allow".equals(grant.effect)) {
                onGranted();
            }
        }
    }

    @Override
    public void showError() {
    }

    @Override
    public void showGrantAuthMessage(String textMessage) {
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
