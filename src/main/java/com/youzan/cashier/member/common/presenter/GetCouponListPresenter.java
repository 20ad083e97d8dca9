/*
 * Pages a member's coupon list into an IGetValidCouponContract view. attachView must come before
 * any load, because the subscriber reads the view's context and calls back into the view.
 * refresh() and loadNextPage() set currentPage and then call loadCoupons(). The server's reported
 * page then overwrites currentPage.
 */
package com.youzan.cashier.member.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.member.common.RemoteApi;
import com.youzan.cashier.member.common.presenter.interfaces.IGetValidCouponContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import rx.subscriptions.CompositeSubscription;

public class GetCouponListPresenter implements IGetValidCouponContract.ICouponListPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private IGetValidCouponContract.ICouponListView view;

    /**
     * One-based; this is the page requested by the next loadCoupons call.
     */
    private int currentPage = 1;
    private int pageSize = 50;

    private int memberId;

    public GetCouponListPresenter(int memberId) {
        this.memberId = memberId;
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    public void attachView(@NonNull IGetValidCouponContract.ICouponListView view) {
        this.view = view;
        // RxJava 1 unsubscribes anything added to an already-unsubscribed CompositeSubscription,
        // and detachView unsubscribes it. Reattaching therefore needs a fresh one before loads can
        // run.
        if (subscriptions == null || subscriptions.isUnsubscribed()) {
            subscriptions = new CompositeSubscription();
        }
    }

    public void loadCoupons() {
        subscriptions.add(RemoteApi
                .fetchCouponList(memberId, currentPage, pageSize)
                .subscribe(new NetAlertSubscriber(view.getContext()) {
                    public void onSuccess(SimpleListResponse<CouponListEntity> response) {
                        // Paging stops after every successful response, whether or not it carries
                        // a list.
                        view.setHasMore(false);
                        if(response != null && response.list != null){
                            // If the response or its list is null, the page stays unchanged and
                            // nothing is shown, but refreshing still stops. For example, refresh()
                            // followed by loadNextPage() requests page 2; a reply with page 2
                            // calls showCoupons(list, false).
                            currentPage = response.page;
                            view.showCoupons(response.list, currentPage == 1);
                        }
                        view.setRefreshing(false);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        view.clearList();
                        view.setRefreshing(false);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The library delivers results through onNext as Object, so they are cast
                        // and routed to the typed handler.
                        onSuccess((SimpleListResponse<CouponListEntity>) o);
                    }
                }));
    }

    public void loadNextPage() {
        // Incremented before the request, so a failed page-2 load leaves currentPage at 2.
        currentPage++;
        loadCoupons();
    }

    public void refresh() {
        currentPage = 1;
        loadCoupons();
    }

}
