/*
 * Saves a member by loading it into a new MemberInfoTask and calling issueMemberCard with an
 * optional admin id. Once that call emits, the view is told to refresh its info and the emitted
 * value itself is ignored.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberInfoContract;
import com.youzan.cashier.member.common.service.MemberInfoTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class MemberInfoPresenter implements IMemberInfoContract.IMemberInfoPresenter {

    private IMemberInfoContract.IMemberInfoView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void saveMember(Member member, @Nullable String adminId) {
        MemberInfoTask task = new MemberInfoTask();
        // setMember runs first so that the task holds the member when issueMemberCard is called.
        task.setMember(member);
        task.issueMemberCard(adminId).subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
            @Override
            public void onNext(Object o) {
                view.refreshInfo();
            }
        });
    }

    @Override
    public void attachView(@NonNull IMemberInfoContract.IMemberInfoView view) {
        this.view = view;
    }
}
