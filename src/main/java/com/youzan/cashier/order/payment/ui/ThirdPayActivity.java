package com.youzan.cashier.order.payment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.QrCode;
import com.youzan.cashier.core.presenter.payment.PayPresenter;
import com.youzan.cashier.core.presenter.payment.interfaces.IPayContract;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.payment.CancelPayPresenter;
import com.youzan.cashier.order.common.presenter.payment.ReportPayPresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;
import com.youzan.cashier.order.common.presenter.payment.interfaces.IReportPayConstract;
import com.youzan.cashier.order.payment.presenter.ThirdPayPresenterProxy;
import com.youzan.cashier.support.model.QrCodeItem;

/**
 * Table-card payment (105): shows the shop's QR code; once the customer has paid, the payment is reported.
 */
public class ThirdPayActivity extends AbsBackActivity implements IPayContract.IPayView,
        IReportPayConstract.IReportPayView, ICancelPayContract.ICancelPayView {

    private ThirdPayPresenterProxy presenter;
    private Order order;
    private int payType;
    private int fromActivity;
    private QrCode qrCode;
    private ImageView qrView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.payment_tablecard);
        order = getIntent().getParcelableExtra("order_detail");
        payType = getIntent().getIntExtra("pay_type", 105);
        fromActivity = getIntent().getIntExtra("FROM_ACTIVITY", 0);
        if (order == null) {
            ToastUtil.show(R.string.params_error);
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_amount)).setText(order.getRoundedTo());
        qrView = (ImageView) findViewById(R.id.img_qr_code);
        findViewById(R.id.tv_pay_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.reportPay(order, payType, qrCode == null ? "" : qrCode.qrCode);
            }
        });
        presenter.payWithTimeout(order.orderNo, order.getRoundedToByFen(), payType);
    }

    @Override
    public void showQrCode(QrCode qrCode) {
        this.qrCode = qrCode;
        if (qrCode != null && qrCode.qrUrl != null) {
            qrView.setImageBitmap(QrCodeItem.createQrBitmap(qrCode.qrUrl, 400, 400));
        }
    }

    @Override
    public void onReportSuccess() {
        // the receipt shows the amount paid and the pay way
        order.customerMoney = order.getRoundedToByFen();
        order.setPayWay(getString(R.string.payment_tablecard));
        Intent intent = new Intent(this, PaymentSuccessActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("pay_type", payType);
        intent.putExtra("FROM_ACTIVITY", fromActivity);
        intent.putExtra("from_refund_order", getIntent().getBooleanExtra("from_refund_order", false));
        startActivity(intent);
        finish();
    }

    @Override
    public void onReportFailed() {
    }

    @Override
    public void onCancelResult(boolean reverse, int newStatus) {
        finish();
    }

    @Override
    public void onBackPressed() {
        presenter.cancelPay(order, payType);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError() {
    }

    @Override
    public void showPayStatus(int timeout) {
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new ThirdPayPresenterProxy(new PayPresenter(), new ReportPayPresenter(), new CancelPayPresenter());
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.payment_activity_third_pay;
    }
}
