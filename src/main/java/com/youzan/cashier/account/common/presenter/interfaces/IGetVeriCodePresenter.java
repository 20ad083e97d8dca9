package com.youzan.cashier.account.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

/**
 * Supper presenter for getVerificationCode
 * @param <T>
 * @see IGetVerificationCodeView
 */
public interface IGetVeriCodePresenter<T extends IView> extends IPresenter<T>{


}
