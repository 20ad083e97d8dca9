/*
 * Loads sync-card info for a view. loadSyncCardInfo subscribes to the service task's fetch, and
 * the subscriber passes either the loaded info or a network failure back to the attached view.
 * attachView must come before loadSyncCardInfo, because the subscriber is built from
 * view.getContext() and calls back into view. Each subscription is collected so that detachView
 * can cancel it.
 */
package com.youzan.cashier.syncard.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.SyncCardInfo;
import com.youzan.cashier.syncard.common.service.SyncCardServiceTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class GetSyncCardPresenter implements IPresenter<GetSyncCardPresenter.IGetSyncCardView> {

    private IGetSyncCardView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        // clear() unsubscribes every pending request but leaves the composite usable, so the
        // presenter can be attached and loaded again later.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IGetSyncCardView view) {
        this.view = view;
    }

    public void loadSyncCardInfo() {
        Subscription subscription = new SyncCardServiceTask()
                .fetchSyncCardInfo()
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    @Override
                    public void onNetError(NetException e) {
                        // super runs first so the base subscriber's own error handling happens
                        // before the view is told the load failed.
                        super.onNetError(e);
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(Object o) {
                        onSyncCardLoaded((SyncCardInfo) o);
                    }

                    public void onSyncCardLoaded(SyncCardInfo syncCardInfo) {
                        view.showSyncCardInfo(syncCardInfo);
                    }
                });
        subscriptions.add(subscription);
    }

    public interface IGetSyncCardView extends IView {
        void showSyncCardInfo(SyncCardInfo syncCardInfo);

        void onLoadFailed();
    }

}
