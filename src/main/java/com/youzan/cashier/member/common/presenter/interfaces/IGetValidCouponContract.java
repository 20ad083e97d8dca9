/*
 * Contract for a coupon list that pages. The view can show coupons, either replacing the list on
 * refresh or adding to it, report whether more can load, and clear itself.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.util.List;

public interface IGetValidCouponContract {

    interface ICouponListPresenter extends IPresenter<ICouponListView> {
    }

    interface ICouponListView<T> extends IView {
        void setHasMore(boolean hasMore);

        void showCoupons(List<T> coupons, boolean isRefresh);

        void clearList();
    }
}
