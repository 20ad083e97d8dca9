/*
 * Pairs a presenter that loads coupons for a list of card ids with a view that shows the results,
 * typed by the view's element type T.
 */
package com.youzan.cashier.member.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.util.List;

public interface IGetCouponsDetailContract {

    interface IGetCouponsDetailPresenter extends IPresenter<IGetCouponsDetailView> {
        void loadCoupons(List<Long> cardIds);
    }


    interface IGetCouponsDetailView<T> extends IView {
        void showCoupons(List<T> card);
    }
}
