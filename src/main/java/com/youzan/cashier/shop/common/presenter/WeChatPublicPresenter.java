/*
 * Holds the attached view and a composite subscription that detachView clears. It starts no
 * requests, which matches a contract with no presenter methods.
 */
package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.shop.common.presenter.interfaces.IWeChatPublicContract;

import rx.subscriptions.CompositeSubscription;

public class WeChatPublicPresenter implements IWeChatPublicContract.IWeChatPublicPresenter {

    private IWeChatPublicContract.IWeChatPublicView view;


    CompositeSubscription subscriptions = new CompositeSubscription();



    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IWeChatPublicContract.IWeChatPublicView view) {
        this.view = view;
    }


}
