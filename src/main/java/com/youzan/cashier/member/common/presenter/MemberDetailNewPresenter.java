/*
 * Fetches a single member by id through MemberDetailTask.queryMemberByAdmin and hands the result
 * to the view's showMember. loadMemberDetail needs attachView first, because the subscriber is
 * built with the view's context. detachView unsubscribes the composite rather than clearing it, so
 * once detached, any request added later is cancelled as soon as it is added and the presenter
 * cannot load again.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberDetailNewContract;
import com.youzan.cashier.member.common.service.MemberDetailTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class MemberDetailNewPresenter implements IMemberDetailNewContract.IMemberDetailNewPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IMemberDetailNewContract.IMemberDetailNewView view;

    @Override
    public void detachView() {
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull IMemberDetailNewContract.IMemberDetailNewView view) {
        this.view = view;
    }

    public void loadMemberDetail(String kdtId, String memberId) {
        // Only memberId is passed on, with null as the second argument to queryMemberByAdmin; each
        // call creates its own task instance.
        subscriptions.add(new MemberDetailTask()
                .queryMemberByAdmin(memberId, null)
                .subscribe(new NetProgressSubscriber<Member>(view.getContext()) {
                    @Override
                    public void onNext(Member member) {
                        onMemberLoaded(member);
                    }

                    public void onMemberLoaded(Member member) {
                        view.showMember(member);
                    }
                }));
    }
}
