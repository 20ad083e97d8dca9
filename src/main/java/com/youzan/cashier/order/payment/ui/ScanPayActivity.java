package com.youzan.cashier.order.payment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.component.BaseCaptureFragment;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.presenter.order.OrderDetailPresenter;
import com.youzan.cashier.core.presenter.order.interfaces.IOrderDetailContract;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.core.presenter.prepay.ValueCardRechargePresenter;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.payment.ThirdPayPresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IThirdPayContract;
import com.youzan.cashier.order.payment.presenter.ScanPayPresenterProxy;
import com.youzan.scan.OnDecodedListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Pay by the customer's pay code (//kaidan/scan_pay, pay type 102/103): the scanned code either pays an order (extra
 * order_detail) and the order's polled state brings up the success screen, or recharges a member's value card (extra
 * extra_recharge_orderinfo).
 */
public class ScanPayActivity extends AbsBackActivity implements IThirdPayContract.IThirdPayView,
        IOrderDetailContract.IOrderDetailView, ValueCardRechargePresenter.IValueCardRechargeView, OnDecodedListener {

    private ScanPayPresenterProxy presenter;
    private Order order;
    private RechargeOrderInfo rechargeOrderInfo;
    private int payType;
    private boolean paying;
    private Subscription stateSubscription;
    private TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.payment_online);
        order = getIntent().getParcelableExtra("order_detail");
        rechargeOrderInfo = getIntent().getParcelableExtra("extra_recharge_orderinfo");
        payType = getIntent().getIntExtra("pay_type", 102);
        if (order == null && rechargeOrderInfo == null) {
            ToastUtil.show(R.string.params_error);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_amount)).setText(order != null ? order.getRoundedTo()
                : AmountUtil.normalizeYuan(String.valueOf(rechargeOrderInfo.prepayPrice)));
        hintView = (TextView) findViewById(R.id.tv_pay_hint);
        if (savedInstanceState == null) {
            BaseCaptureFragment fragment = BaseCaptureFragment.newInstanceWithLayout(R.layout.fragment_capture);
            fragment.setOnDecodedListener(this);
            getSupportFragmentManager().beginTransaction().add(R.id.scan_container, fragment).commit();
        } else {
            BaseCaptureFragment fragment = (BaseCaptureFragment) getSupportFragmentManager().findFragmentById(R.id.scan_container);
            if (fragment != null) {
                fragment.setOnDecodedListener(this);
            }
        }
        stateSubscription = RxBus.getInstance().observeIntent()
                .filter(new Func1<Intent, Boolean>() {
                    @Override
                    public Boolean call(Intent intent) {
                        return RemoteOrder.ACTION_ORDER_STATE_CHANGED.equals(intent.getAction());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        int state = intent.getIntExtra(RemoteOrder.EXTRA_ORDER_STATE, 0);
                        if (order != null && state == 30) {
                            showPaySuccess();
                        } else if (state == 20 || state == 40) {
                            onRequestFailed();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (stateSubscription != null) {
            stateSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onDecoded(String code) {
        if (paying) {
            return;
        }
        paying = true;
        hintView.setText(R.string.pay_waiting);
        if (order != null) {
            presenter.pay(order, payType, code);
        } else {
            presenter.recharge(payType, rechargeOrderInfo.rechargeOrderNo, code, rechargeOrderInfo.snapOrderNo);
        }
    }

    @Override
    public void showPaySuccess() {
        // the paid order as the server keeps it: amount, change and pay way for the receipt
        presenter.loadOrderDetail(order.orderNo);
    }

    @Override
    public void showOrderDetail(Order paid) {
        paid.localMember = order.localMember;
        startSuccess(new Intent(this, PaymentSuccessActivity.class).putExtra("order", paid));
    }

    @Override
    public void onRechargeSucceeded() {
        startSuccess(new Intent(this, PaymentSuccessActivity.class).putExtra("extra_recharge_orderinfo", rechargeOrderInfo));
    }

    private void startSuccess(Intent intent) {
        intent.putExtra("pay_type", payType);
        intent.putExtra("FROM_ACTIVITY", getIntent().getIntExtra("FROM_ACTIVITY", 0));
        startActivity(intent);
        finish();
    }

    @Override
    public void onRechargeFailed() {
        onRequestFailed();
    }

    @Override
    public void onRequestFailed() {
        paying = false;
        hintView.setText(R.string.pay_failed);
    }

    @Override
    public void showRetryDialog() {
        onRequestFailed();
    }

    @Override
    public void showPayTimeout(int timeout) {
        hintView.setText(R.string.pay_waiting);
    }

    @Override
    public void showQrCode(QrCode qrCode) {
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
        presenter = new ScanPayPresenterProxy(new ThirdPayPresenter(), new OrderDetailPresenter(),
                new ValueCardRechargePresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.payment_activity_scroll_scan;
    }
}
