/*
 * Pairs the paged coupon list presenter with its view.
 */
package com.youzan.cashier.coupon.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.util.List;

/**
 * ===Description:优惠券列表
 */

public interface ICouponListContract {

    interface ICouponListPresenter extends IPresenter<ICouponListView> {

        void loadCouponList();

        void loadNextPage();

        void reloadFirstPage();
    }


    /**
     * The item type T is generic here and is left raw in the presenter declared above.
     */
    interface ICouponListView<T> extends IView {

        /**
         * When clearAdapter is true the list replaces the current items; otherwise it is appended.
         */
        void showCouponList(List<T> list, boolean clearAdapter);

        void clearList();

        void setHasMore(boolean hasMore);
    }
}
