/*
 * Shows the status of a service subscription, taking it from the network when the network is
 * available and from the local cache otherwise. The network check happens once, when
 * loadSubscription is called, and picks one of two paths. Each path adds its subscription to a
 * shared composite that detachView clears. The view must be attached before loading, because the
 * online path reads its context. An offline miss or a cache error both end in the same offline
 * toast.
 */
package com.youzan.cashier.core.presenter.prepay;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.provider.SubscriptionCache;
import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class AdvancedServicesPresenter implements IPresenter<AdvancedServicesPresenter.IAdvancedServicesView> {
    private IAdvancedServicesView view;
    private CompositeSubscription subscriptions;

    public AdvancedServicesPresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void loadDefaultSubscription() {
        // Passes the fixed partner id 3 to the shared loader.
        loadSubscription(3);
    }

    public void loadSubscription(int partnerId) {
        // If network is unavailable, loads subscription status from the cache
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            // The online result goes straight to the view with no null check, unlike the cached
            // path below.
            Subscription subscription = SubscriptionCache.getSubscription(partnerId)
                .subscribe(new NetProgressSubscriber<ServiceSubscription>(view.getContext()) {
                    public void onSubscription(ServiceSubscription result) {
                        view.showSubscription(result);
                    }

                    @Override
                    public void onNext(ServiceSubscription result) {
                        onSubscription(result);
                    }
                });
            subscriptions.add(subscription);

        } else {
            Subscription subscription = SubscriptionCache
                .loadCachedSubscription(partnerId)
                .subscribe((Action1) new Action1<ServiceSubscription>() {
                    public void onCached(ServiceSubscription result) {
                        // A cache miss comes back as null rather than as an error, so it gets the
                        // same offline toast as a failed read.
                        if (result != null) {
                            view.showSubscription(result);
                        } else {
                            ToastUtil.show(R.string.subscribe_serve_offline);
                        }
                    }

                    @Override
                    public void call(ServiceSubscription result) {
                        onCached(result);
                    }
                }, (Action1) new Action1<Throwable>() {
                    // Any error while reading the cache is reported only by this toast; the view
                    // is not told.
                    public void onCacheError(Throwable throwable) {
                        ToastUtil.show(R.string.subscribe_serve_offline);
                    }

                    @Override
                    public void call(Throwable throwable) {
                        onCacheError(throwable);
                    }
                });
            subscriptions.add(subscription);
        }
    }

    @Override
    public void attachView(@NonNull IAdvancedServicesView iView) {
        this.view = iView;
    }

    public interface IAdvancedServicesView extends IView {
        void showSubscription(ServiceSubscription subscription);
    }
}
