package com.youzan.cashier.order.payment.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.VerifySendGoodsAll;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.IVerifyContract;
import com.youzan.cashier.order.common.presenter.VerifySendGoodsPresenter;

/**
 * Self-pickup verification: the pickup order read from the scanned code, confirmed here as handed over.
 */
public class VerifySendGoodsActivity extends AbsBackActivity implements IVerifyContract.IVerifySendGoods {

    private VerifySendGoodsPresenter presenter;
    private VerifySendGoodsAll sendGoods;

    @Override
    protected IPresenter createPresenter() {
        presenter = new VerifySendGoodsPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.order_activity_verify_send_goods;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.verify_send_goods_title);
        showSendGoods((VerifySendGoodsAll) getIntent().getParcelableExtra("ARGS_VERIFICATION_SEND_GOODS_DETAIL"));
        findViewById(R.id.verify_send_goods_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.verifySendGoods(sendGoods.verifySendGoodsOrder.code);
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showSendGoods(VerifySendGoodsAll sendGoods) {
        this.sendGoods = sendGoods;
        ((TextView) findViewById(R.id.verify_send_goods_order_no)).setText(sendGoods.verifySendGoodsOrder.orderNo);
        ((TextView) findViewById(R.id.verify_send_goods_code)).setText(sendGoods.verifySendGoodsOrder.code);
    }

    @Override
    public void showVerifyResult(Boolean result) {
        if (result) {
            ToastUtil.show(R.string.verify_send_goods_success);
            finish();
        } else {
            ToastUtil.show(R.string.verify_send_goods_fail);
        }
    }
}
