package com.youzan.cashier.main.verify.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.core.http.entity.CouponRecord;
import com.youzan.cashier.core.http.entity.VirtualGoods;
import com.youzan.cashier.core.presenter.coupon.interfaces.IVerifyRecordContract;
import com.youzan.cashier.core.web.ZanWebViewActivity;
import com.youzan.cashier.main.R;
import com.youzan.cashier.main.presenter.interfaces.IVerifyContract;
import com.youzan.cashier.main.verify.presenter.CouponPresenter;
import com.youzan.cashier.main.verify.presenter.VerifyPresenter;
import com.youzan.cashier.main.verify.presenter.VirtualGoodsPresenter;

import java.util.List;

/**
 * 核销 (//verify/code, from the scan screen with extra "code"): verifies a coupon or virtual-goods code and opens
 * the verify page the server answers; below, the coupons and virtual goods verified so far.
 */
public class VerifyActivity extends AbsBackActivity implements IVerifyContract.IVerifyView,
        IVerifyRecordContract.ICouponView, IVerifyRecordContract.IVirtualGoodsView {

    private final VerifyPresenter presenter = new VerifyPresenter();
    private final CouponPresenter couponPresenter = new CouponPresenter("all");
    private final VirtualGoodsPresenter virtualGoodsPresenter = new VirtualGoodsPresenter();

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_verify;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.verify_title);
        presenter.attachView(this);
        couponPresenter.attachView(this);
        virtualGoodsPresenter.attachView(this);
        final EditText code = (EditText) findViewById(R.id.verify_code);
        code.setText(getIntent().getStringExtra("code"));
        findViewById(R.id.verify_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(code.getText())) {
                    presenter.verify(code.getText().toString().trim());
                }
            }
        });
        if (!TextUtils.isEmpty(code.getText())) {
            presenter.verify(code.getText().toString().trim());
        } else {
            loadRecords();
        }
    }

    private void loadRecords() {
        couponPresenter.loadCoupons();
        virtualGoodsPresenter.loadVirtualGoods();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        couponPresenter.detachView();
        virtualGoodsPresenter.detachView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showVerifyError(String message) {
        ((TextView) findViewById(R.id.verify_error)).setText(message);
        loadRecords();
    }

    @Override
    public void showVerifyCode(String url) {
        ((TextView) findViewById(R.id.verify_error)).setText(null);
        loadRecords();
        Bundle bundle = new Bundle();
        bundle.putString("WEB_VIEW_URL", url);
        startActivityWithExtras(ZanWebViewActivity.class, bundle);
    }

    @Override
    public void showCouponRecords(List<CouponRecord> couponRecords) {
        LinearLayout list = (LinearLayout) findViewById(R.id.verify_coupon_records);
        list.removeAllViews();
        for (CouponRecord record : couponRecords) {
            TextView item = new TextView(this);
            item.setText(getString(R.string.verify_record, record.title, record.verifyCode, record.createdAt));
            list.addView(item);
        }
    }

    @Override
    public void showVirtualGoods(List<VirtualGoods> virtualGoods) {
        LinearLayout list = (LinearLayout) findViewById(R.id.verify_virtual_records);
        list.removeAllViews();
        for (VirtualGoods goods : virtualGoods) {
            TextView item = new TextView(this);
            item.setText(getString(R.string.verify_record, goods.mTitle, goods.mCustomerName, goods.mTime));
            list.addView(item);
        }
    }

    @Override
    public void showLoadMore(boolean isLoadMore) {
    }
}
