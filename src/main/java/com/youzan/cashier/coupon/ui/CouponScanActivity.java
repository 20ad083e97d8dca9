package com.youzan.cashier.coupon.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.presenter.coupon.interfaces.IScanCouponView;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ScanCouponResult;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.presenter.ScanCouponPresenter;

/**
 * 核销券码（//scrm/coupon/scan）：输入顾客的券码，查到的券交给当前订单
 */
public class CouponScanActivity extends AbsBackActivity implements IScanCouponView {

    private ScanCouponPresenter presenter;
    private TextView resultText;

    @Override
    public int getContentLayoutId() {
        return R.layout.coupon_activity_coupon_scan;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new ScanCouponPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText codeInput = (EditText) findViewById(R.id.coupon_scan_code);
        resultText = (TextView) findViewById(R.id.coupon_scan_result);
        findViewById(R.id.coupon_scan_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.queryCouponByScanCode(codeInput.getText().toString().trim());
            }
        });
    }

    @Override
    public void showScanResult(String scanResult) {
        resultText.setText(scanResult);
    }

    @Override
    public void showCoupons(CouponListEntity coupon) {
        RxBus.getInstance().post(new ScanCouponResult(coupon));
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }
}
