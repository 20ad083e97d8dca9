/*
 * Uploads two strings, important info and bullet-screen info, through PosInfoUploadTask and
 * reports the boolean result to the view. A failed upload is retried before the error is reported.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.order.common.service.PosInfoUploadTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class PosInfoUploadPresenter implements IPresenter<PosInfoUploadPresenter.IPosInfoUploadView> {

    public interface IPosInfoUploadView extends IView {

        void showUploadResult(boolean result);
    }

    IPosInfoUploadView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private PosInfoUploadTask uploadTask;

    public PosInfoUploadPresenter() {
        uploadTask = new PosInfoUploadTask();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IPosInfoUploadView view) {
        this.view = view;
    }

    public void uploadPosInfo(String importantInfo, String bulletScreenInfo) {
        subscriptions.add(uploadTask.uploadPosInfo(importantInfo, bulletScreenInfo)
            .retry(3L)
            .subscribe(new NetProgressSubscriber<SimpleBooleanResponse>(view.getContext()) {
                @Override
                public void onNext(SimpleBooleanResponse response) {
                    // The result flag is forwarded as is; a false response still arrives as a
                    // successful item, not an error.
                    view.showUploadResult(response.result);
                }
            }));
    }
}
