/*
 * Contract for card-swipe payment: the presenter adds nothing to the base type, while the view
 * receives the swipe result with a reverse flag and can show a result's pay info.
 */
package com.youzan.cashier.order.common.presenter.payment.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.http.entity.PayResult;

public interface ISwipeCardContract {
    interface ISwipeCardPresenter extends IPresenter<ISwipeCardView> {

    }

    interface ISwipeCardView extends IView {
        void onSwipeResult(PayResultParam success, boolean reverse);

        void showPayInfo(PayResult.PayInfo payInfo);
    }
}
