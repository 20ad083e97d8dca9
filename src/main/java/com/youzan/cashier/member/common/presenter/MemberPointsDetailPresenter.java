/*
 * Shows one member points rule and deletes rules. It picks its data source by connectivity. When
 * the device is online, loadDetail fetches the rule from the server and writes a converted copy
 * into MemberPointsRuleCache. When offline, it reads that cache and converts the row back into an
 * entity. In both cases the result reaches the view through showDetail. All requests, including
 * the background cache write, are added to one CompositeSubscription, so detachView cancels them
 * together. attachView must run before loadDetail or deletePoints, which both read the view's
 * context.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.http.entity.MemberPointsEntity;
import com.youzan.cashier.core.http.entity.converter.MemberPointsEntity2MemberPointsRule;
import com.youzan.cashier.core.provider.MemberPointsRuleCache;
import com.youzan.cashier.core.provider.table.MemberPointsRule;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberPointsDetailContract;
import com.youzan.cashier.member.common.service.MemberPointsTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MemberPointsDetailPresenter implements IMemberPointsDetailContract.IMemberPointsDetailPresenter {

    private IMemberPointsDetailContract.IMemberPointsDetailView view;

    private MemberPointsTask task = new MemberPointsTask();

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.unsubscribe();
        // Once unsubscribed, the CompositeSubscription immediately unsubscribes anything added
        // later, and task is null, so this presenter cannot be reused after detaching.
        task = null;
    }

    /**
     * Connectivity is sampled once, when this method is called, because Observable.just takes an
     * already computed value. A network change during the request does not switch the source.
     */
    public void loadDetail(final long id) {
        subscriptions.add(Observable.just(NetworkManager.getInstance().isNetworkAvailable())
                .flatMap(new Func1<Boolean, Observable<MemberPointsEntity>>() {
                    @Override
                    public Observable<MemberPointsEntity> call(Boolean isNetwork) {
                        // Online branch: the server entity passes through unchanged, and a copy is
                        // saved to the cache as a side effect. Offline branch: queryRule(id) reads
                        // the cached row, and revert maps it back to MemberPointsEntity, so both
                        // branches emit the same type.
                        return isNetwork ? task.getPointRule(id)
                                .doOnNext(new Action1<MemberPointsEntity>() {
                                    @Override
                                    public void call(MemberPointsEntity entity) {
                                        // The cache write has its own silent subscriber, so it
                                        // neither shows progress nor delays the detail reaching
                                        // the view. Its subscription joins the shared composite so
                                        // that detaching cancels it too.
                                        subscriptions.add(MemberPointsRuleCache.saveRule(new MemberPointsEntity2MemberPointsRule()
                                                .convert(entity))
                                                .subscribe(new NetSilentSubscriber()));
                                    }
                                }) : MemberPointsRuleCache.queryRule(id)
                                .map(new Func1<MemberPointsRule, MemberPointsEntity>() {
                                    @Override
                                    public MemberPointsEntity call(MemberPointsRule memberPointsRule) {
                                        return new MemberPointsEntity2MemberPointsRule()
                                                .revert(memberPointsRule);
                                    }
                                });
                    }
                })
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void showEntity(MemberPointsEntity entity) {
                        view.showDetail(entity);
                    }

                    // The subscriber is a raw NetProgressSubscriber, so onNext receives Object.
                    // The cast relies on both branches above emitting MemberPointsEntity.
                    @Override
                    public void onNext(Object o) {
                        showEntity((MemberPointsEntity) o);
                    }
                }));

    }

    @Override
    public void attachView(@NonNull IMemberPointsDetailContract.IMemberPointsDetailView view) {
        this.view = view;
    }

    /**
     * Calls the delete endpoint. On success only view.showLoading is called; errors go to
     * NetProgressSubscriber's default handling.
     */
    public void deletePoints(long ruleId) {
        subscriptions.add(task.deletePointRule(ruleId).subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
            @Override
            public void onNext(Object o) {
                view.showLoading();
            }
        }));
    }
}
