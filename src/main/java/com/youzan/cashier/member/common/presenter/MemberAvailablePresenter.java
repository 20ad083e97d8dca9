/*
 * Loads a member's available coupons, and separately the member's admin cards, into an
 * IMemberAvailableContract view. Both loaders share one NetErrorToastUtil: errors decrement it,
 * successes reset it, and its exhausted state is passed to each new NetToastSubscriber. An empty
 * member id skips the request and shows an empty available list.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.MemberPrivateCard;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.cashier.member.common.RemoteApi;
import com.youzan.cashier.member.common.presenter.interfaces.IMemberAvailableContract;
import com.youzan.cashier.member.common.service.MemberCardManageTask;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class MemberAvailablePresenter implements IMemberAvailableContract.IMemberAvailableListPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IMemberAvailableContract.IMemberAvailableListView view;
    /**
     * Shared by both loaders, so errors from either one count against the same state.
     */
    private NetErrorToastUtil errorToastUtil = NetErrorToastUtil.createDefault();

    @Override
    public void detachView() {
        subscriptions.unsubscribe();
        // The view is nulled and the composite is unsubscribed; attachView does not replace the
        // composite.
        view = null;
    }

    @Override
    public void attachView(@NonNull IMemberAvailableContract.IMemberAvailableListView view) {
        this.view = view;
    }

    public void loadAvailableCoupons(String memberId) {
        if(TextUtils.isEmpty(memberId)) {
            // No request is made; an empty list is shown and refreshing stops at once.
            view.showAvailable(new ArrayList<CouponListEntity>());
            view.setRefreshing(false);
            return;
        }
        subscriptions.add(
                RemoteApi.fetchMemberAvailableCouponList(memberId)
                        .subscribe(new NetToastSubscriber(
                                view.getContext(),
                                errorToastUtil.isExhausted()
                        ) {
                            @Override
                            public void onNetError(NetException e) {
                                super.onNetError(e);
                                // On error the coupon path shows the empty state, while the card
                                // path below only hides loading.
                                view.showEmpty();
                                view.setRefreshing(false);
                                errorToastUtil.decrementOnError(e);
                            }

                            public void onSuccess(List<CouponListEntity> list) {
                                view.showAvailable(list);
                                view.setRefreshing(false);
                                errorToastUtil.resetToDefault();
                            }

                            @Override
                            public void onNext(Object o) {
                                onSuccess((List<CouponListEntity>) o);
                            }
                        })
        );
    }

    public void loadAvailableCards(String memberId) {
        if(TextUtils.isEmpty(memberId)) {
            // Also fills the available list with an empty list, the same as the coupon path.
            view.showAvailable(new ArrayList<CouponListEntity>());
            view.setRefreshing(false);
            return;
        }
        subscriptions.add(
                new MemberCardManageTask().queryAdminCards(memberId)
                        .subscribe(new NetToastSubscriber(
                                view.getContext(),
                                errorToastUtil.isExhausted()
                        ) {
                            @Override
                            public void onNetError(NetException e) {
                                super.onNetError(e);
                                view.hideLoading();
                                view.setRefreshing(false);
                                errorToastUtil.decrementOnError(e);
                            }

                            public void onSuccess(List<MemberPrivateCard> list) {
                                // The admin cards go to the unavailable section of the view.
                                view.showUnavailable(list);
                                view.setRefreshing(false);
                                errorToastUtil.resetToDefault();
                            }

                            @Override
                            public void onNext(Object o) {
                                onSuccess((List<MemberPrivateCard>) o);
                            }
                        })
        );
    }

}
