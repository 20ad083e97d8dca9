package com.youzan.cashier.main.mine.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.base.widget.item.ListItemTextView;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.presenter.mine.CashierFeePresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.ICashierFeeContract;
import com.youzan.cashier.main.R;

/**
 * the shop's payment fees: WeChat, Alipay, and the card-payment service state
 */
public class CashierFeeActivity extends AbsBackActivity implements ICashierFeeContract.ICashierFeeView {

    private CashierFeePresenter presenter;

    @Override
    protected IPresenter createPresenter() {
        presenter = new CashierFeePresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_cashier_fee;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mine_cashier_fee);
        presenter.loadCashierFee();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showCashierFee(CashierFee fee) {
        if (fee == null) {
            return;
        }
        ((ListItemTextView) findViewById(R.id.cashier_fee_wechat)).setHint(fee.weChatFee);
        ((ListItemTextView) findViewById(R.id.cashier_fee_alipay)).setHint(fee.aliPayFee);
        int[] states = {R.string.cashier_fee_status_init, R.string.cashier_fee_status_doing, R.string.cashier_fee_status_fail};
        if (fee.posCertStatus >= 0 && fee.posCertStatus < states.length) {
            ((ListItemTextView) findViewById(R.id.cashier_fee_swipe_card)).setHint(getString(states[fee.posCertStatus]));
        }
    }

    @Override
    public void showMember(Member member) {
    }

    @Override
    public void showError(String message) {
        ToastUtil.show(message);
    }
}
