/*
 * Loads coupon groups of one fixed type page by page for a list view, and tells the view whether
 * more pages exist. loadNextPage and reloadFirstPage move the page counter and then call
 * loadCouponList, which requests that page and maps the response to its list. Errors clear the
 * list, stop the loading state and count against a toast budget; any success resets that budget.
 * Once detachView runs, the holder is unsubscribed, so this instance cannot load again.
 */
package com.youzan.cashier.coupon.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.response.SimpleListResponse;
import com.youzan.cashier.core.http.subscriber.NetToastSubscriber;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.cashier.coupon.common.presenter.interfaces.ICouponListContract;
import com.youzan.cashier.coupon.common.service.CouponTask;
import com.youzan.mobile.zannet.exception.NetException;

import java.util.List;

import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * ===Description:优惠券列表
 */

public class CouponListPresenter implements ICouponListContract.ICouponListPresenter {

    private CouponTask couponTask;
    private CompositeSubscription subscriptions;
    private ICouponListContract.ICouponListView view;
    /**
     * The page number is 1-based; page 1 tells the view to replace what it shows rather than
     * append to it.
     */
    private int page = 1;
    private int pageSize = 20;
    private NetErrorToastUtil errorToastUtil;
    /**
     * Fixed for the presenter's lifetime; it is sent as the type argument of every page request.
     */
    private int couponType;

    public CouponListPresenter(int couponType) {
        this.couponType = couponType;
        subscriptions = new CompositeSubscription();
        couponTask = new CouponTask();
        errorToastUtil = NetErrorToastUtil.createDefault();
    }

    @Override
    public void attachView(@NonNull ICouponListContract.ICouponListView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        // unsubscribe() (unlike clear()) leaves the holder closed, and RxJava unsubscribes
        // anything added afterwards at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void loadCouponList() {
        subscriptions.add(
                couponTask.findCouponGroups(couponType, page, pageSize)
                        .map(new Func1<SimpleListResponse<CouponListEntity>, List<CouponListEntity>>() {
                            @Override
                            public List<CouponListEntity> call(SimpleListResponse<CouponListEntity> response) {
                                // A null response becomes a null list, which handleList treats as
                                // the end of the data.
                                return response != null ? response.list : null;
                            }
                        })
                        .subscribe(new NetToastSubscriber(view.getContext(), errorToastUtil.isExhausted()) {
                            @Override
                            public void onNetError(NetException ex) {
                                super.onNetError(ex);
                                // On failure the view is emptied, even when the failing request
                                // was for a later page.
                                view.clearList();
                                view.setLoading(false);
                                errorToastUtil.decrementOnError(ex);
                            }

                            public void handleList(List<CouponListEntity> list) {
                                if (list != null) {
                                    // A full page means more may follow: with pageSize 20, a page
                                    // of 20 items sets hasMore to true and a page of 15 sets it to
                                    // false. When the last page holds exactly 20 items, one more
                                    // empty request is needed to learn that the list has ended.
                                    view.setHasMore(list.size() >= pageSize);
                                    view.showCouponList(list, page == 1);
                                } else {
                                    view.setHasMore(false);
                                }
                                // Loading is switched off whether or not a list arrived.
                                view.setLoading(false);
                                errorToastUtil.resetToDefault();
                            }

                            @Override
                            public void onNext(Object o) {
                                handleList((List<CouponListEntity>) o);
                            }
                        })
        );
    }

    @Override
    public void loadNextPage() {
        // The counter moves before the request is made and stays moved if the request fails.
        page++;
        loadCouponList();
    }

    @Override
    public void reloadFirstPage() {
        page = 1;
        loadCouponList();
    }
}
