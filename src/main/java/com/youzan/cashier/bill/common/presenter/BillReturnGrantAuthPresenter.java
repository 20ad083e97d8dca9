/*
 * Drives a grant-authorization screen: it loads the grant list once, refreshes an authorization QR
 * code on a timer, and polls on a second timer. Every subscription goes into one composite, so
 * detachView stops both timers and any pending request. The view must be attached before any call,
 * since each subscriber reads its context or calls back into it.
 */
package com.youzan.cashier.bill.common.presenter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.youzan.cashier.bill.common.presenter.interfaces.IBillReturnGrantAuthContract;
import com.youzan.cashier.bill.common.service.GrantAuthTask;
import com.youzan.cashier.core.http.entity.AuthQR;
import com.youzan.cashier.core.http.entity.GrantAuthResponseEntity;
import com.youzan.cashier.core.http.entity.QRcodeResult;
import com.youzan.cashier.core.http.task.QRcodeTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class BillReturnGrantAuthPresenter implements IBillReturnGrantAuthContract.IBillReturnGrantAuthPresenter {
    private IBillReturnGrantAuthContract.IBillReturnGrantAuthView view;
    private CompositeSubscription subscriptions;
    /**
     * Kept separately so that restarting polling can cancel the previous timer; it is also added
     * to the composite.
     */
    private Subscription pollSubscription;

    public BillReturnGrantAuthPresenter() {
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        this.subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IBillReturnGrantAuthContract.IBillReturnGrantAuthView view) {
        this.view = view;
    }

    @Override
    public void grantAuth(String token, String clientSgin) {
        subscriptions.add(new GrantAuthTask().grantAuth(token, clientSgin)
                .subscribe(new NetProgressSubscriber<List<GrantAuthResponseEntity>>(view.getContext()) {
                    @Override
                    public void onNext(List<GrantAuthResponseEntity> grantAuthResponseEntity) {
                        onGrantAuthLoaded(grantAuthResponseEntity);
                    }

                    public void onGrantAuthLoaded(List<GrantAuthResponseEntity> grantAuthList) {
                        view.showGrantAuthList(grantAuthList);
                    }
                }));
    }

    /**
     * Fetches the QR payload, serializes it to JSON with Gson, asks QRcodeTask to render it, and
     * passes the base64 image to the view. flatMap chains the render request onto the result of
     * the first request.
     */
    private void showAuthQrCode() {
        subscriptions.add(new GrantAuthTask().getAuthQr()
                .flatMap(new Func1<AuthQR, Observable<QRcodeResult>>() {
                    @Override
                    public Observable<QRcodeResult> call(AuthQR authQR) {
                        return new QRcodeTask().createQrCode(new Gson().toJson(authQR), false);
                    }
                }).subscribe(new NetProgressSubscriber<QRcodeResult>(view.getContext()) {
                    @Override
                    public void onNext(QRcodeResult qRcodeResult) {
                        onQrCodeLoaded(qRcodeResult);
                    }

                    public void onQrCodeLoaded(QRcodeResult qrCodeResult) {
                        view.showGrantAuthMessage(qrCodeResult.base64);
                    }
                }));
    }

    public void startQrRefresh() {
        // The initial delay of 0 shows a code at once, then every five minutes; each tick starts a
        // new request in the composite.
        subscriptions.add(Observable.interval(0L, 5L, TimeUnit.MINUTES)
            .compose(new NetSchedulerTransformer()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    showAuthQrCode();
                }
            })
        );
    }

    /**
     * Each poll tick issues one request, and any code received leads to view.showError.
     */
    private void checkGrantStatus() {
        subscriptions.add(new GrantAuthTask()
            .getAuthCode()
            .subscribe(new NetSilentSubscriber<String>(false) {
                @Override
                public void onNext(String s) {
                    onAuthCodeReceived(s);
                }

                public void onAuthCodeReceived(String code) {
                    view.showError();
                }
            }));
    }

    public void startStatusPolling() {
        // Cancelling here keeps repeated calls from leaving two polling timers running.
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
        }
        // The first check runs after 3 seconds, then every 3 seconds until unsubscribed or
        // detached.
        pollSubscription = Observable.interval(3L, 3L, TimeUnit.SECONDS)
            .compose(new NetSchedulerTransformer()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    checkGrantStatus();
                }
            });
        subscriptions.add(pollSubscription);
    }
}
