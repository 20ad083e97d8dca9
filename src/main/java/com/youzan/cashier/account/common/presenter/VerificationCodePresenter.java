package com.youzan.cashier.account.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.account.common.presenter.interfaces.IVerificationCodeContract;
import com.youzan.cashier.account.common.service.LogActionTask;

public class VerificationCodePresenter extends GetVerificationCodePresenter<IVerificationCodeContract.IVerificationCodeView> implements IVerificationCodeContract.IVerificationCodePresenter {

    IVerificationCodeContract.IVerificationCodeView codeView;

    private LogActionTask logTask= new LogActionTask();

    @Override
    public void attachView(@NonNull IVerificationCodeContract.IVerificationCodeView view) {
        super.attachView(view);
        this.codeView = view;
    }
}
