package com.youzan.cashier.main.withdraw.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.presenter.withdraw.WithdrawPresenter;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateChosenBank;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.main.R;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 余额提现: the balance and the chosen card; the amount (whole yuan) goes to that card.
 */
public class WithdrawActivity extends AbsBackActivity implements IWithdrawContract.IWithdrawView {

    private static final String ARGS_WITHDRAW_CHOSEN_BANK_CARD = "ARGS_WITHDRAW_CHOSEN_BANK_CARD";

    private WithdrawPresenter presenter;
    private BankCard chosenCard;
    private Subscription subscription;

    private TextView cardView;
    private TextView balanceView;
    private EditText amountView;

    @Override
    public int getContentLayoutId() {
        return R.layout.withdraw_activity_withdraw;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.nav_withdraw_title);
        cardView = (TextView) findViewById(R.id.withdraw_card);
        balanceView = (TextView) findViewById(R.id.withdraw_balance);
        amountView = (EditText) findViewById(R.id.withdraw_amount);
        showCard((BankCard) getIntent().getParcelableExtra(ARGS_WITHDRAW_CHOSEN_BANK_CARD));
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                args.putParcelable(ARGS_WITHDRAW_CHOSEN_BANK_CARD, chosenCard);
                startActivityWithExtras(WithdrawChangeActivity.class, args);
            }
        });
        findViewById(R.id.withdraw_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountView.getText().toString();
                if (chosenCard != null && amount.length() > 9) {
                    // 超过任何余额（也超出 int）
                    onWithdrawRejected();
                } else if (chosenCard != null && !TextUtils.isEmpty(amount)) {
                    presenter.submitWithdraw(String.valueOf(chosenCard.id), Integer.parseInt(amount));
                }
            }
        });
        subscription = RxBus.getInstance().observe(UpdateChosenBank.class).subscribe(new Action1<UpdateChosenBank>() {
            @Override
            public void call(UpdateChosenBank event) {
                showCard(event.getBankCard());
            }
        });

        presenter = new WithdrawPresenter();
        presenter.attachView(this);
        presenter.loadWithdrawInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
        presenter.detachView();
    }

    private void showCard(BankCard card) {
        chosenCard = card;
        if (card != null) {
            cardView.setText(card.accountName + " " + card.accountNo);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showIncomeAmount(int amount) {
        balanceView.setText(getString(R.string.withdraw_balance, AmountUtil.normalizeYuan(String.valueOf(amount))));
    }

    @Override
    public void onWithdrawRejected() {
        ToastUtil.show(R.string.withdraw_rejected);
    }

    @Override
    public void onWithdrawSuccess() {
        ToastUtil.show(R.string.withdraw_submitted);
        startActivity(new Intent(this, WithdrawRecordListActivity.class));
        finish();
    }
}
