package com.youzan.cashier.main.prepay.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.core.http.entity.PrepayRecordDetailEntity;
import com.youzan.cashier.core.presenter.prepay.PrepayRecordDetailPresenter;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;

/**
 * 储值记录详情: one paid prepay sale (rule, amount, buyer, time, serial number).
 */
public class PrepayRecordDetailActivity extends AbsBackActivity implements PrepayRecordDetailPresenter.PrepayRecordDetailView {

    public static final String EXTRA_FLOW_NO = "flow_no";

    private final PrepayRecordDetailPresenter presenter = new PrepayRecordDetailPresenter();

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_prepay_record;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.prepay_record_detail);
        presenter.attachView(this);
        presenter.loadDetail(getIntent().getStringExtra(EXTRA_FLOW_NO));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showError() {
        ((TextView) findViewById(R.id.prepay_record_detail)).setText(R.string.prepay_record_missing);
    }

    @Override
    public void showDetail(PrepayRecordDetailEntity result) {
        ((TextView) findViewById(R.id.prepay_record_detail)).setText(getString(R.string.prepay_record_text, result.name,
                AmountUtil.formatYuan(result.amount * 10L), result.phone, result.createdTime, result.flowNo));
    }
}
