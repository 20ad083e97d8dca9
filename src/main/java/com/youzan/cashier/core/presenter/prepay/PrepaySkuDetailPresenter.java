/*
 * Shows one prepaid SKU and deletes it on request. A load reads from the server when the network
 * is available and from PrepayCache otherwise. A fetched SKU that is not null is also saved to the
 * cache as a rule before it is passed on. Both operations share one PrepayTask and a composite
 * that detachView clears. After detach the task is null, so the presenter needs a new instance
 * before any further request.
 */
package com.youzan.cashier.core.presenter.prepay;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.entity.converter.PrepaySku2PrepayRule;
import com.youzan.cashier.core.http.task.PrepayTask;
import com.youzan.cashier.core.provider.PrepayCache;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PrepaySkuDetailPresenter implements IPresenter<PrepaySkuDetailPresenter.PrepaySkuDetailView> {
    private PrepaySkuDetailView view;
    private PrepayTask prepayTask;
    private CompositeSubscription subscriptions;

    public PrepaySkuDetailPresenter() {
        prepayTask = new PrepayTask();
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        // Dropping the task means a later loadSku or deleteSku on this instance would have no task
        // to call.
        prepayTask = null;
    }

    @Override
    public void attachView(@NonNull PrepaySkuDetailView iView) {
        this.view = iView;
    }

    public void loadSku(final String id) {
        // The network check happens once, when loadSku is called.
        Subscription subscription = Observable.just(NetworkManager.getInstance().isNetworkAvailable())
            .flatMap(new Func1<Boolean, Observable<PrepaySku>>() {
                @Override
                public Observable<PrepaySku> call(Boolean networkAvailable) {
                    if (networkAvailable) {
                        return prepayTask.getPrepaySku(id)
                            .map(new Func1<PrepaySku, PrepaySku>() {
                                @Override
                                public PrepaySku call(PrepaySku prepaySku) {
                                    // Only a non-null SKU is converted and cached. A null still
                                    // flows on to showSku unchanged.
                                    if (prepaySku != null) {
                                        PrepayCache.savePrepayRule(new PrepaySku2PrepayRule().convert(prepaySku));
                                    }
                                    return prepaySku;
                                }
                            });
                    } else {
                        // 从本地读取
                        return PrepayCache.loadPrepaySku(id);
                    }
                }
            })
            .subscribe(new NetProgressSubscriber<PrepaySku>(view.getContext()) {
                @Override
                public void onNetError(NetException e) {
                    super.onNetError(e);
                    // On a network error the view only gets showError. A null SKU on success is
                    // not treated as an error.
                    view.showError();
                }

                public void onSku(PrepaySku result) {
                    view.showSku(result);
                }

                @Override
                public void onNext(PrepaySku result) {
                    onSku(result);
                }
            });

        subscriptions.add(subscription);
    }

    public void deleteSku(String id) {
        // Errors get only the base subscriber handling. onDeleted fires only after the server
        // confirms, and the response body is ignored.
        subscriptions.add(prepayTask.deletePrepaySku(id).subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
            @Override
            public void onNext(Object result) {
                view.onDeleted();
            }
        }));
    }

    public interface PrepaySkuDetailView extends IView {
        void showError();

        void showSku(PrepaySku result);

        void onDeleted();

    }
}
