package com.youzan.cashier.coupon.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.CodeAndMsgResult;
import com.youzan.cashier.core.http.entity.CouponDetailEntity;
import com.youzan.cashier.core.http.entity.CouponGroupQrCode;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.coupon.R;
import com.youzan.cashier.coupon.common.presenter.CouponDetailPresenter;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponDetailContract;

/**
 * 优惠券详情（//scrm/coupon/detail）：面额、有效期、领取与使用数；使优惠券失效
 */
public class CouponDetailActivity extends AbsBackActivity implements ICouponDetailContract.ICouponDetailView {

    private CouponDetailPresenter presenter;
    private int groupId;
    private TextView nameText;
    private TextView valueText;
    private TextView dateText;
    private TextView takenText;

    @Override
    public int getContentLayoutId() {
        return R.layout.coupon_activity_coupon_detail;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new CouponDetailPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameText = (TextView) findViewById(R.id.coupon_detail_name);
        valueText = (TextView) findViewById(R.id.coupon_detail_value);
        dateText = (TextView) findViewById(R.id.coupon_detail_date);
        takenText = (TextView) findViewById(R.id.coupon_detail_taken);
        groupId = getIntent().getIntExtra("groupId", 0);
        findViewById(R.id.coupon_detail_revoke).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.revokeCoupon(groupId);
            }
        });
        presenter.loadCouponDetail(groupId);
    }

    @Override
    public void showCouponDetail(CouponDetailEntity detail) {
        nameText.setText(detail.name);
        valueText.setText(AmountUtil.normalizeYuan(String.valueOf(detail.value)));
        dateText.setText(getString(R.string.coupon_valid_time_1, DateUtil.format(detail.startAt, "yyyy.MM.dd HH:mm"),
                DateUtil.format(detail.endAt, "yyyy.MM.dd HH:mm")));
        takenText.setText(getString(R.string.coupon_detail_taken_format, detail.totalTake, detail.totalUsed));
    }

    @Override
    public void showQrCode(CouponGroupQrCode groupQrCode, int codeSize) {
    }

    @Override
    public void showQrCodeSized(CouponGroupQrCode groupQrCode, int codeWidth, int codeHeight) {
    }

    @Override
    public void showCodeAndMsg(CodeAndMsgResult result) {
        ToastUtil.show(result.msg);
        presenter.loadCouponDetail(groupId);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
