/*
 * Loads one prepay record's detail by its number, from the server when the network is available
 * and from PrepayCache otherwise. On the online path the fetched entity is converted and saved to
 * the cache before it is emitted, so the cache is updated before the view sees the result. Both a
 * network error and a null result end in showError. The view must be attached before loading, and
 * detachView closes the composite for good.
 */
package com.youzan.cashier.core.presenter.prepay;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.http.entity.PrepayRecordDetailEntity;
import com.youzan.cashier.core.http.entity.converter.PrepayRecordDetailEntity2PrepayRecord;
import com.youzan.cashier.core.http.task.PrepayTask;
import com.youzan.cashier.core.provider.PrepayCache;
import com.youzan.cashier.core.provider.table.PrepayRecord;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class PrepayRecordDetailPresenter implements IPresenter<PrepayRecordDetailPresenter.PrepayRecordDetailView> {

    private PrepayRecordDetailView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        // After unsubscribe, any later loadDetail is cancelled as soon as it is added to the
        // composite.
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull PrepayRecordDetailView iView) {
        this.view = iView;
    }

    public void loadDetail(final String no) {
        // The network check runs once here, when loadDetail is called, and fixes the path for this
        // request.
        Subscription subscription = Observable.just(NetworkManager.getInstance().isNetworkAvailable())
            .flatMap(new Func1<Boolean, Observable<PrepayRecordDetailEntity>>() {
                @Override
                public Observable<PrepayRecordDetailEntity> call(Boolean networkAvailable) {
                    if (networkAvailable) {
                        return new PrepayTask().getPrepayRecordDetail(no)
                            .flatMap(new Func1<PrepayRecordDetailEntity, Observable<PrepayRecordDetailEntity>>() {
                                @Override
                                public Observable<PrepayRecordDetailEntity> call(final PrepayRecordDetailEntity entity) {
                                    // The view is not shown anything until the cache save emits,
                                    // so a failed save fails the whole load.
                                    return PrepayCache.savePrepayRecord(new PrepayRecordDetailEntity2PrepayRecord().convert
                                        (entity))
                                        .map(new Func1<PrepayRecord, PrepayRecordDetailEntity>() {
                                            @Override
                                            public PrepayRecordDetailEntity call(PrepayRecord record) {
                                                // The saved record is dropped and the server entity
                                                // is passed on, so the view always gets the entity
                                                // type whichever path ran.
                                                return entity;
                                            }
                                        });
                                }
                            });
                    } else {
                        // 从本地读取
                        return PrepayCache.loadPrepayRecordDetail(no);
                    }
                }
            })
            .subscribe(new NetProgressSubscriber<PrepayRecordDetailEntity>(view.getContext()) {
                @Override
                public void onNetError(NetException e) {
                    super.onNetError(e);
                    // Network failures and an empty result both reach the view the same way,
                    // through showError.
                    view.showError();
                }

                public void onDetail(PrepayRecordDetailEntity result) {
                    if (result != null) {
                        view.showDetail(result);
                    } else {
                        view.showError();
                    }
                }

                @Override
                public void onNext(PrepayRecordDetailEntity result) {
                    onDetail(result);
                }
            });
        subscriptions.add(subscription);
    }

    public interface PrepayRecordDetailView extends IView {
        void showError();

        void showDetail(PrepayRecordDetailEntity result);
    }
}
