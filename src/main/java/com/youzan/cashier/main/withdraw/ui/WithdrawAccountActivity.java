package com.youzan.cashier.main.withdraw.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.Bank;
import com.youzan.cashier.core.http.entity.BankCard;
import com.youzan.cashier.core.http.entity.WithdrawAccount;
import com.youzan.cashier.core.presenter.withdraw.WithdrawAccountPresenter;
import com.youzan.cashier.core.presenter.withdraw.interfaces.IWithdrawAccountContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.UpdateChosenBank;
import com.youzan.cashier.core.rxbus.event.WithdrawChangeListShouldUpdate;
import com.youzan.cashier.main.R;
import com.youzan.router.annotation.Nav;

import java.util.List;

/**
 * //withdraw/account: adds (mode 0) or edits (mode 1, extra ARGS_WITHDRAW_BANK_CARD) a withdraw bank account.
 * WithdrawAccountPresenter's methods are named apart from what they do: loadBanks sends the SMS code, deleteAccount
 * loads the banks, updateAccount adds the card, saveAccount updates it, selectBank(id) deletes it.
 */
@Nav("//withdraw/account")
public class WithdrawAccountActivity extends AbsBackActivity implements IWithdrawAccountContract.IWithdrawAccountView {

    private static final int MODE_EDIT = 1;

    private TextView mBankTV;
    private EditText mNameET;
    private EditText mNoET;
    private EditText mCodeET;

    private WithdrawAccountPresenter presenter;
    private BankCard card;
    private Bank bank;
    private int mode;

    @Override
    protected IPresenter createPresenter() {
        presenter = new WithdrawAccountPresenter();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.withdraw_activity_withdraw_account;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.withdraw_account_title);
        mBankTV = (TextView) findViewById(R.id.withdraw_account_bank);
        mNameET = (EditText) findViewById(R.id.withdraw_account_name);
        mNoET = (EditText) findViewById(R.id.withdraw_account_no);
        mCodeET = (EditText) findViewById(R.id.withdraw_account_code);

        mode = getIntent().getIntExtra("ARGS_WITHDRAW_ACCOUNT_MODE", 0);
        card = getIntent().getParcelableExtra("ARGS_WITHDRAW_BANK_CARD");
        if (mode == MODE_EDIT && card != null) {
            mBankTV.setText(card.bankName);
            mNameET.setText(card.accountName);
            mNoET.setText(card.accountNo);
            findViewById(R.id.withdraw_account_delete).setVisibility(View.VISIBLE);
        } else {
            card = new BankCard();
            card.regionId = -1000L;
        }

        mBankTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteAccount();
            }
        });
        findViewById(R.id.withdraw_account_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadBanks();
            }
        });
        findViewById(R.id.withdraw_account_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.withdraw_account_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectBank(card.id + "");
            }
        });
    }

    void save() {
        card.accountName = mNameET.getText().toString().trim();
        card.accountNo = mNoET.getText().toString().trim();
        WithdrawAccount account = new WithdrawAccount(card);
        account.setBankInfo(bank);
        account.setVerifyCode(mCodeET.getText().toString().trim());
        if (mode == MODE_EDIT) {
            presenter.saveAccount(account);
        } else {
            presenter.updateAccount(account);
        }
    }

    @Override
    public void showBankList(final List<Bank> banks) {
        String[] names = new String[banks.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = banks.get(i).bankName;
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                bank = banks.get(which);
                mBankTV.setText(bank.bankName);
            }
        }).show();
    }

    @Override
    public void showBankCard(BankCard bankCard) {
        // the card the server added
        RxBus.getInstance().post(new WithdrawChangeListShouldUpdate());
        RxBus.getInstance().post(new UpdateChosenBank(bankCard));
        finish();
    }

    @Override
    public void showNoAccount() {
    }

    @Override
    public void onAccountSaved() {
        RxBus.getInstance().post(new WithdrawChangeListShouldUpdate());
        finish();
    }

    @Override
    public void onAccountDeleted() {
        RxBus.getInstance().post(new WithdrawChangeListShouldUpdate());
        finish();
    }

    @Override
    public void onWithdrawableChecked() {
        ToastUtil.show(R.string.withdraw_account_code_sent);
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }
}
