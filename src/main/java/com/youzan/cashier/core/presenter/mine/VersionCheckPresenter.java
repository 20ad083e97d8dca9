/*
 * Runs a version check through VersionTask with a silent subscriber and shows the result on the
 * attached view. The request is held in a composite subscription that detachView clears.
 */
package com.youzan.cashier.core.presenter.mine;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.VersionResult;
import com.youzan.cashier.core.http.task.VersionTask;
import com.youzan.cashier.core.presenter.mine.interfaces.IVersionCheckContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class VersionCheckPresenter implements IVersionCheckContract.IVersionCheckPresenter {

    private IVersionCheckContract.IVersionCheckView view;
    private CompositeSubscription subscriptions;

    public VersionCheckPresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IVersionCheckContract.IVersionCheckView view) {
        this.view = view;
    }

    @Override
    public void checkVersion() {
        subscriptions.add(new VersionTask().checkVersion().subscribe(new NetSilentSubscriber<VersionResult>() {
            @Override
            public void onNext(VersionResult result) {
                // A null result is ignored, so the view is called only when there is something to
                // show. Network errors get only the silent subscriber's own handling.
                if (result != null) {
                    view.showVersionResult(result);
                }
            }
        }));
    }
}
