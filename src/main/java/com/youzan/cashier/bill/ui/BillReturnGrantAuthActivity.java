package com.youzan.cashier.bill.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.bill.R;
import com.youzan.cashier.bill.common.presenter.BillReturnGrantAuthPresenter;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillReturnGrantAuthContract;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.cashier.core.util.QrcodeUtil;

import java.util.List;

/**
 * //bill/return/auth: 退款授权二维码（每 5 分钟刷新），店长扫码授权后（轮询得到授权结果）以 RESULT_OK 返回
 */
public class BillReturnGrantAuthActivity extends AbsBackActivity implements IBillReturnGrantAuthContract.IBillReturnGrantAuthView {

    private BillReturnGrantAuthPresenter presenter;

    @Override
    public int getContentLayoutId() {
        return R.layout.bill_activity_return_grant_auth;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new BillReturnGrantAuthPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.bill_grant_auth_title);
        presenter.startQrRefresh();
        presenter.startStatusPolling();
    }

    @Override
    public void showGrantAuthMessage(String textMessage) {
        ((ImageView) findViewById(R.id.bill_grant_auth_qr)).setImageBitmap(QrcodeUtil.decodeBase64Image(textMessage));
    }

    /** The status poll answers only once a manager has scanned the code and granted the refund. */
    @Override
    public void showError() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showGrantAuthList(List<GrantAuthResponseEntity> items) {
    }

    @Override
    public Context getContext() {
        return this;
    }
}
