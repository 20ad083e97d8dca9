/*
 * Loads one member card for display and changes its status through MemberCardDetailTask, passing
 * results to the attached view. loadCardDetail picks its source from the network state at call
 * time: online, it fetches the card by alias and stores it through MemberCardCache before showing
 * it; offline, it reads the cached copy. enableCard, disableCard and deleteCard each call the
 * task. When the response code is 2 they notify the view, and otherwise they toast the server
 * message. attachView must run before any load, because every subscriber is built with
 * view.getContext(), and detachView cancels pending requests.
 */
package com.youzan.cashier.member.common.presenter;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.core.http.response.SimpleChildResponse;
import com.youzan.cashier.core.provider.MemberCardCache;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardDetailContract;
import com.youzan.cashier.member.common.service.MemberCardDetailTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class MemberCardDetailPresenter implements IMemberCardDetailContract.IMemberCardDetailPresenter {

    private IMemberCardDetailContract.IMemberCardDetailView view;
    /**
     * Holds every request started here so that detachView can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private MemberCardDetailTask task = new MemberCardDetailTask();

    @Override
    public void detachView() {
        // clear() unsubscribes pending requests but, unlike unsubscribe(), leaves the composite
        // open, so requests added after a new attachView still run.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IMemberCardDetailContract.IMemberCardDetailView view) {
        this.view = view;
    }

    public void loadCardDetail(final String alias) {
        // Observable.just evaluates isNetworkAvailable() right here, when loadCardDetail is
        // called, so the source is decided once per call from the state at that moment.
        subscriptions.add(
                Observable.just(NetworkManager.getInstance().isNetworkAvailable())
                        .flatMap(new Func1<Boolean, Observable<MemberCardAddEntity>>() {
                            @Override
                            public Observable<MemberCardAddEntity> call(Boolean hasNetwork) {
                                // Online path: the fetched card goes through
                                // MemberCardCache.saveCard, and whatever that observable emits is
                                // what reaches onNext, so the view gets the card as it comes out
                                // of the cache step.
                                if (hasNetwork)
                                    return task.getCardByAlias(alias).flatMap(new Func1<MemberCardAddEntity, Observable<MemberCardAddEntity>>() {
                                        @Override
                                        public Observable<MemberCardAddEntity> call(MemberCardAddEntity entity) {
                                            return MemberCardCache.saveCard(entity);
                                        }
                                    });
                                else {
                                    // Offline path: the card comes from MemberCardCache by the
                                    // same alias, and nothing is requested from the server.
                                    return MemberCardCache.getCard(alias);
                                }
                            }
                        })
                        .subscribe(new NetProgressSubscriber<MemberCardAddEntity>(view.getContext()) {
                            @Override
                            public void onNext(MemberCardAddEntity entity) {
                                onCardLoaded(entity);
                            }

                            public void onCardLoaded(MemberCardAddEntity entity) {
                                // Skips the update if the view was detached or its Activity is
                                // finishing. The cast requires the view's context to be an
                                // Activity.
                                if (view == null || ((Activity) view.getContext()).isFinishing())
                                    return;
                                // Copies activationCondition, desc and termDays from the nested
                                // detail object to the entity's top-level fields before handing it
                                // to the view; detail must be non-null here.
                                entity.activationCondition = entity.detail.activationCondition;
                                entity.desc = entity.detail.desc;
                                entity.termDays = entity.detail.termDays;
                                view.showCardDetail(entity);
                            }
                        })
        );
    }

    /**
     * Sends the enable request for cardId under kdtId. On success the view's onCardEnabled runs;
     * on any other response code the message is toasted.
     */
    public void enableCard(String kdtId, int cardId) {
        subscriptions.add(
                task.enableCard(kdtId, cardId).subscribe(new NetProgressSubscriber<SimpleChildResponse>(view.getContext()) {
                    @Override
                    public void onNext(SimpleChildResponse response) {
                        onResponse(response);
                    }

                    public void onResponse(SimpleChildResponse response) {
                        if (view == null || ((Activity) view.getContext()).isFinishing())
                            return;
                        // Only code 2 counts as success; any other code falls through to the toast
                        // of response.msg.
                        if (response.code == 2) {
                            view.onCardEnabled();
                            return;
                        }
                        ToastUtil.show(response.msg);
                    }
                })
        );
    }

    /**
     * Same flow as enableCard, but it calls disableCard on the task and onCardDisabled on the
     * view.
     */
    public void disableCard(String kdtId, int cardId) {
        subscriptions.add(
                task.disableCard(kdtId, cardId).subscribe(new NetProgressSubscriber<SimpleChildResponse>(view.getContext()) {
                    @Override
                    public void onNext(SimpleChildResponse response) {
                        onResponse(response);
                    }

                    public void onResponse(SimpleChildResponse response) {
                        if (view == null || ((Activity) view.getContext()).isFinishing())
                            return;
                        if (response.code == 2) {
                            view.onCardDisabled();
                            return;
                        }
                        ToastUtil.show(response.msg);
                    }
                })
        );
    }

    /**
     * Same flow as enableCard, but it calls deleteCard on the task and onCardDeleted on the view.
     */
    public void deleteCard(String kdtId, int cardId) {
        subscriptions.add(
                task.deleteCard(kdtId, cardId).subscribe(new NetProgressSubscriber<SimpleChildResponse>(view.getContext()) {
                    @Override
                    public void onNext(SimpleChildResponse response) {
                        onResponse(response);
                    }

                    public void onResponse(SimpleChildResponse response) {
                        if (view == null || ((Activity) view.getContext()).isFinishing())
                            return;
                        if (response.code == 2) {
                            view.onCardDeleted();
                            return;
                        }
                        ToastUtil.show(response.msg);
                    }
                })
        );
    }
}
