package com.youzan.cashier.core.presenter.prepare;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

class PreparePresenterClosure extends NetSilentSubscriber<Object>{

    PreparePresenter presenter;

    @Override
    public void onNetError(NetException e) {
        if (PreparePresenter.access$500(presenter, e.code)) {
            BaseSharedPreferences.getInstance().logout();
        }
    }

}
