package com.youzan.cashier.main.mine.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.presenter.mine.OpenSwipeCardPresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.IOpenSwipeCardContract;
import com.youzan.cashier.main.R;

/**
 * Card payment not open yet: the state of the shop's card-payment application and the button that applies.
 */
public class OpenSwipeCardActivity extends AbsBackActivity implements IOpenSwipeCardContract.IOpenSwipeCardView {

    private OpenSwipeCardPresenter presenter;

    @Override
    protected IPresenter createPresenter() {
        presenter = new OpenSwipeCardPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.main_activity_open_swipe_card;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.cashier_fee_swipe_card);
        CashierFee fee = getIntent().getParcelableExtra("cashier_fee_model");
        int[] states = {R.string.cashier_fee_status_init, R.string.cashier_fee_status_doing, R.string.cashier_fee_status_fail};
        if (fee != null && fee.posCertStatus >= 0 && fee.posCertStatus < states.length) {
            String state = getString(states[fee.posCertStatus]);
            if (fee.posCertStatus == 2 && !TextUtils.isEmpty(fee.failureReason)) {
                state = state + "：" + fee.failureReason;
            }
            ((TextView) findViewById(R.id.open_swipe_card_status)).setText(state);
        }
        findViewById(R.id.open_swipe_card_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSwipeCard();
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showSwipeCardOpened() {
        ToastUtil.show(R.string.open_swipe_card_applied);
        finish();
    }
}
