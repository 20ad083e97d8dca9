package com.youzan.cashier.core.presenter.placeorder;

import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

class SettlementPresenterClosure3 extends NetAlertSubscriber {

    SettlementPresenter presenter;

    protected SettlementPresenterClosure3() {
        super(null);
    }

    public void onServiceSubscriptionLoaded(ServiceSubscription t) {
        presenter.view.showServiceSubscription(t);
    }

    @Override
    public void onNetError(NetException e2) {
        super.onNetError(e2);
    }

    @Override
    public void onNext(Object t) {
        onServiceSubscriptionLoaded((ServiceSubscription) t);
    }

}
