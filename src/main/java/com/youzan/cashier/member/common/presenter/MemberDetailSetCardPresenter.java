/*
 * Fetches the cards linked to an admin id through MemberCardManageTask.queryAdminCards and passes
 * the list unchanged to the view's showCards. bindCard issues only this query and displays its
 * result. The request joins the composite that detachView clears, and the view must be attached
 * first because the subscriber uses its context.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberDetailSetCardContract;
import com.youzan.cashier.member.common.service.MemberCardManageTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class MemberDetailSetCardPresenter implements IMemberDetailSetCardContract.IMemberDetailSetCardPresenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IMemberDetailSetCardContract.IMemberDetailSetCardView view;

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IMemberDetailSetCardContract.IMemberDetailSetCardView view) {
        this.view = view;
    }

    @Override
    public void bindCard(String adminId) {
        subscriptions.add(
                new MemberCardManageTask()
                        .queryAdminCards(adminId)
                        .subscribe(new NetProgressSubscriber<List<MemberPrivateCard>>(view.getContext()) {
                            @Override
                            public void onNext(List<MemberPrivateCard> memberPrivateCards) {
                                onCardsLoaded(memberPrivateCards);
                            }

                            public void onCardsLoaded(List<MemberPrivateCard> cards) {
                                // The list is shown as received, with no filtering or mapping.
                                view.showCards(cards);
                            }
                        })
        );
    }
}
