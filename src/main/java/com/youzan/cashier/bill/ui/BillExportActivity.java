package com.youzan.cashier.bill.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.BillExportPresenter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillExportContract;

/**
 * 导出账单：起止时间（yy-MM-dd HH:mm）内的账单发送到填写的邮箱
 */
public class BillExportActivity extends AbsBackActivity implements IBillExportContract.IBillExportView {

    private BillExportPresenter presenter;
    private EditText beginText;
    private EditText endText;
    private EditText emailText;
    private TextView progressText;

    @Override
    public int getContentLayoutId() {
        return R.layout.bill_activity_bill_export;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new BillExportPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beginText = (EditText) findViewById(R.id.bill_export_begin);
        endText = (EditText) findViewById(R.id.bill_export_end);
        emailText = (EditText) findViewById(R.id.bill_export_email);
        progressText = (TextView) findViewById(R.id.bill_export_progress);
        beginText.setText(DateUtil.format(DateUtil.getTodayStart(), "yy-MM-dd HH:mm"));
        endText.setText(DateUtil.format(DateUtil.getCurrentTime(), "yy-MM-dd HH:mm"));
        findViewById(R.id.bill_export_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.exportBills(beginText.getText().toString(), endText.getText().toString(),
                        emailText.getText().toString().trim());
            }
        });
    }

    @Override
    public void showExportProgress(boolean isExporting) {
        progressText.setText(isExporting ? R.string.bill_export_exporting : R.string.bill_export_done);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
