/*
 * Verifies a scanned send-goods QR code through VerifySendGoodsTask and hands the Boolean result
 * to the attached view. Each request is tracked in a CompositeSubscription that detachView clears.
 */
package com.youzan.cashier.order.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.VerifySendGoodsAll;
import com.youzan.cashier.order.common.service.VerifySendGoodsTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class VerifySendGoodsPresenter implements IVerifyContract.IVerifySendGoodsPresenter {

    IVerifyContract.IVerifySendGoods view;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private VerifySendGoodsTask verifyTask;

    public VerifySendGoodsPresenter() {
        verifyTask = new VerifySendGoodsTask();
    }

    @Override
    public void detachView() {
        // clear unsubscribes pending requests but leaves the composite usable, so the presenter
        // can be attached and used again.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IVerifyContract.IVerifySendGoods view) {
        this.view = view;
    }

    @Override
    public void verifySendGoods(String qrCode) {
        subscriptions.add(verifyTask.verifySendGoods(qrCode)
            .subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
                @Override
                public void onNext(Boolean result) {
                    view.showVerifyResult(result);
                }
            }));
    }

    /**
     * Shows send-goods details through its presenter's view; the presenter field must be assigned
     * before onNext, and the superclass is built with a null argument.
     */
    static class ShowSendGoodsSubscriber extends NetProgressSubscriber<VerifySendGoodsAll> {

        VerifySendGoodsPresenter presenter;

        protected ShowSendGoodsSubscriber() {
            super(null);
        }

        @Override
        public void onNext(VerifySendGoodsAll sendGoods) {
            presenter.view.showSendGoods(sendGoods);
        }
    }
}
