/*
 * Loads pages of coupon verify records for one verify code, 20 per request, and pushes each page
 * to the attached view. loadCoupons restarts at page 1 and loadMoreCoupons moves to the next page.
 * Both go through loadCoupons2, which reads the shop's bid from shared preferences and sends the
 * request. Call attachView before any load, because the request uses view.getContext(). detachView
 * clears the subscriptions, so responses still pending are dropped.
 */
package com.youzan.cashier.main.verify.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.CouponRecord;
import com.youzan.cashier.core.http.service.ScanService;
import com.youzan.cashier.core.presenter.coupon.interfaces.IVerifyRecordContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class CouponPresenter implements IVerifyRecordContract.ICouponPresenter {
    /**
     * One-based page number. It is changed before each request and stepped back if the request
     * fails.
     */
    private int page = 1;
    /**
     * True while the last page returned came back full.
     */
    private boolean hasMore = true;
    private String verifyCode;

    private IVerifyRecordContract.ICouponView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public CouponPresenter(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IVerifyRecordContract.ICouponView view) {
        this.view = view;
    }

    @Override
    public void loadCoupons() {
        page = 1;
        loadCoupons2();
    }

    @Override
    public void loadMoreCoupons() {
        // The page is advanced before the request is sent, and onNetError undoes the change if the
        // request fails.
        page++;
        loadCoupons2();
    }

    public void loadCoupons2() {
        // If nothing is stored, a fresh ShopInfo is used. Integer.parseInt below throws
        // NumberFormatException if its bid is null or not numeric.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        // The 20 here is the page size, and it must match the fullness check in handleRecords.
        subscriptions.add(NetSZServiceFactory.createService(ScanService.class, "https://cashier.example")
                .getCouponRecords("ump.open.coupon.findVerifyList", verifyCode, 20, page, Integer.parseInt(shopInfo.getBid()))
                .compose(new NetTransformer())
                .subscribe(new NetProgressSubscriber<List<CouponRecord>>(view.getContext()) {
                    @Override
                    public void onNext(List<CouponRecord> couponRecords) {
                        handleRecords(couponRecords);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // A failed first page stays at 1. A failed load-more rolls back, for
                        // example from 3 to 2, so the next loadMoreCoupons asks for page 3 again.
                        if (page > 1) {
                            page--;
                        }
                        view.showLoading(false);
                    }

                    public void handleRecords(List<CouponRecord> couponRecords) {
                        view.showCouponRecords(couponRecords);
                        // A page of 20 records gives true, while 7 records or a null list gives
                        // false, which hides load-more.
                        hasMore = couponRecords != null && couponRecords.size() >= 20;
                        view.showLoadMore(hasMore);
                        view.showLoading(false);
                    }
                }));
    }
}
