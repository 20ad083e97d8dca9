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
import com.youzan.cashier.core.presenter.payment.PayPresenter;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.payment.CancelPayPresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;
import com.youzan.cashier.order.payment.presenter.ScrollScanPresenterProxy;
import com.youzan.cashier.order.payment.ui.anim.ScrollFinderView;
import com.youzan.cashier.support.model.QrCodeItem;
import com.youzan.scan.OnDecodedListener;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * WeChat / Alipay payment (102/103): scan the customer's pay code, or show the shop's QR code to the customer.
 */
public class ScrollScanActivity extends AbsBackActivity implements IPayContract.IPayView,
        ICancelPayContract.ICancelPayView, OnDecodedListener {

    private ScrollScanPresenterProxy presenter;
    private Order order;
    private int payType;
    private int fromActivity;
    private boolean fromRefundOrder;
    private boolean paying;
    private Subscription stateSubscription;

    private TextView hintView;
    private ScrollFinderView finderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.payment_online);
        order = getIntent().getParcelableExtra("order_detail");
        payType = getIntent().getIntExtra("pay_type", 102);
        fromActivity = getIntent().getIntExtra("FROM_ACTIVITY", 0);
        fromRefundOrder = getIntent().getBooleanExtra("from_refund_order", false);
        if (order == null) {
            ToastUtil.show(R.string.params_error);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_amount)).setText(order.getRoundedTo());
        hintView = (TextView) findViewById(R.id.tv_pay_hint);
        if (savedInstanceState == null) {
            BaseCaptureFragment fragment = BaseCaptureFragment.newInstanceWithLayout(R.layout.payment_fragment_scroll_scan);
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
                        onOrderState(intent.getIntExtra(RemoteOrder.EXTRA_ORDER_STATE, 0));
                    }
                });
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (finderView == null && order != null) {
            // the finder comes with the capture fragment's view
            finderView = (ScrollFinderView) findViewById(R.id.finder_view);
            finderView.setTitle(getString(R.string.pay_scan_hint));
            finderView.setSubTitle(order.getRoundedTo());
            finderView.setHint(new String[]{getString(R.string.pay_scan_hint), getString(R.string.pay_show_qr)});
            finderView.setOnStateChangeListener(new ScrollFinderView.OnStateChangeListener() {
                @Override
                public void onStateChanged(boolean scrollUp) {
                    // swiped down: the shop's QR code is shown to the customer
                    if (!scrollUp) {
                        presenter.startPayWithTimeout(order.orderNo, order.getRoundedToByFen(), payType);
                    }
                }
            });
        }
    }

    @Override
    public void onDecoded(String code) {
        if (!paying) {
            paying = true;
            presenter.startPayDetailed(order.orderNo, payType, code, order.getRoundedToByFen(), order.orderNo);
        }
    }

    private void onOrderState(int state) {
        if (state == 30) {
            // the receipt shows the amount paid and the pay way
            order.customerMoney = order.getRoundedToByFen();
            order.setPayWay(getString(R.string.payment_online));
            Intent intent = new Intent(this, PaymentSuccessActivity.class);
            intent.putExtra("order", order);
            intent.putExtra("pay_type", payType);
            intent.putExtra("FROM_ACTIVITY", fromActivity);
            intent.putExtra("from_refund_order", fromRefundOrder);
            startActivity(intent);
            finish();
        } else if (state == 20 || state == 40) {
            paying = false;
            hintView.setText(R.string.pay_failed);
        }
    }

    @Override
    public void showLoading() {
        hintView.setText(R.string.pay_waiting);
    }

    @Override
    public void hideLoading() {
        paying = false;
        hintView.setText(R.string.pay_failed);
    }

    @Override
    public void showError() {
        hintView.setText(R.string.pay_failed);
    }

    @Override
    public void showPayStatus(int timeout) {
        hintView.setText(R.string.pay_waiting);
    }

    @Override
    public void showQrCode(QrCode qrCode) {
        if (qrCode != null && qrCode.qrUrl != null && finderView != null) {
            finderView.setQrBitmap(QrCodeItem.createQrBitmap(qrCode.qrUrl, 400, 400));
        }
    }

    @Override
    public void onCancelResult(boolean reverse, int newStatus) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (paying) {
            presenter.cancelPay(order, payType);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (stateSubscription != null) {
            stateSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new ScrollScanPresenterProxy(new CancelPayPresenter(), new PayPresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.payment_activity_scroll_scan;
    }
}
