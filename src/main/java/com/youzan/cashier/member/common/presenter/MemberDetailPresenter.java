/*
 * Drives a member detail screen with three independent loads, each shown through its own
 * IMemberDetailView callback: coupons, the member record and the default subscribe status. Two of
 * them also report failure. A network error on coupons calls onLoadFailed, and one on the member
 * passes the exception message to showError. All requests share one composite that detachView
 * clears, and attachView must come before any load because each subscriber takes the view's
 * context.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.core.http.task.SubscribeServeTask;
import com.youzan.cashier.member.common.RemoteApi;
import com.youzan.cashier.member.common.service.MemberDetailTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class MemberDetailPresenter implements IPresenter<MemberDetailPresenter.IMemberDetailView> {

    /**
     * Package-private rather than private; attachView sets it and every subscriber reads it.
     */
    IMemberDetailView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IMemberDetailView view) {
        this.view = view;
    }

    public void loadCoupons(String memberId) {
        // Coupons come from RemoteApi.getMemberCoupons rather than from a task class, and both
        // success and failure reach the view.
        subscriptions.add(RemoteApi.getMemberCoupons(memberId)
                .subscribe(new NetProgressSubscriber<List<CouponListEntity>>(view.getContext()) {
                    public void onCouponsLoaded(List<CouponListEntity> coupons) {
                        view.showCoupons(coupons);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(List<CouponListEntity> couponListEntities) {
                        onCouponsLoaded(couponListEntities);
                    }
                }));
    }

    public void loadMember(String kdtId, String memberId) {
        // Only memberId goes to queryMemberByAdmin. The subscriber is built with false as its
        // second argument, unlike the other two loads here.
        subscriptions.add(new MemberDetailTask()
                .queryMemberByAdmin(memberId, null)
                .subscribe(new NetProgressSubscriber<Member>(view.getContext(), false) {
                    public void onMemberLoaded(Member member) {
                        view.showMember(member);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // Runs the default error handling first, then shows the exception message
                        // in the view.
                        view.showError(e.getMessage());
                    }

                    @Override
                    public void onNext(Member member) {
                        onMemberLoaded(member);
                    }
                }));
    }

    public void loadSubscribeStatus() {
        // Takes no member id: it queries the default subscribe status and shows it, with no
        // failure callback beyond the subscriber's default.
        subscriptions.add(new SubscribeServeTask()
                .queryDefaultSubscribeStatus()
                .subscribe(new NetProgressSubscriber<SubscribeStatus>(view.getContext()) {
                    public void onStatusLoaded(SubscribeStatus status) {
                        view.showSubscribeStatus(status);
                    }

                    @Override
                    public void onNext(SubscribeStatus subscribeStatus) {
                        onStatusLoaded(subscribeStatus);
                    }
                })
        );
    }

    /**
     * Callbacks this presenter drives: showCoupons or onLoadFailed for coupons, showMember or
     * showError for the member, and showSubscribeStatus for the status.
     */
    public interface IMemberDetailView extends IView {

        void showCoupons(List<CouponListEntity> coupons);

        void showError(String err);

        void onLoadFailed();

        void showMember(Member member);

        void showSubscribeStatus(SubscribeStatus status);
    }
}
