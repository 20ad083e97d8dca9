/*
 * Saves a new or edited member card through MemberCardAddEditTask and reports the outcome to the
 * view by enabling or disabling save. attachView must come first, because each subscriber reads
 * the view's context. Requests are collected so that detachView can cancel them with clear(),
 * which leaves the composite reusable.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.MemberCardAddEntity;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberCardAddEditContract;
import com.youzan.cashier.member.common.service.MemberCardAddEditTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class MemberCardAddEditPresenter implements IMemberCardAddEditContract.IMemberCardAddEditPresenter {

    private IMemberCardAddEditContract.IMemberCardAddEditView view;
    private MemberCardAddEditTask task = new MemberCardAddEditTask();
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void addCard(MemberCardAddEntity entity) {
        subscriptions.add(
                task.addCard(entity).subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void onSuccess(MemberCardAddEntity memberCardAddEntity) {
                        // Save is enabled only when the server returns an entity; a null entity
                        // disables it.
                        view.setSaveEnabled(memberCardAddEntity != null);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((MemberCardAddEntity) o);
                    }
                })
        );
    }

    @Override
    public void attachView(@NonNull IMemberCardAddEditContract.IMemberCardAddEditView view) {
        this.view = view;
    }

    public void editCard(MemberCardAddEntity entity) {
        // Editing goes through addCardForId, whose Integer result decides the save state.
        subscriptions.add(task.addCardForId(entity)
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void onSuccess(Integer integer) {
                        // A result of 0 enables save and any other value disables it.
                        view.setSaveEnabled(integer == 0);
                    }

                    @Override
                    public void onNext(Object o) {
                        onSuccess((Integer) o);
                    }
                }));


    }

}
