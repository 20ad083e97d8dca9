package com.youzan.cashier.core.presenter.mine;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

class CashierFeePresenterClosure extends NetProgressSubscriber {

    // presenter whose view receives the loaded member or the error
    CashierFeePresenter presenter;

    protected CashierFeePresenterClosure() {
        super(null);
    }

    @Override
    public void onNext(Object o) {
        onMember((Member) o);
    }

    public void onMember(Member fee) {
        presenter.view.showMember(fee);
    }

    @Override
    public void onNetError(NetException e) {
        super.onNetError(e);
        presenter.view.showError(e.getMessage());
    }
}
