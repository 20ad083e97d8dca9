/*
 * Pairs a view notified when swipe card opening completes with a presenter that requests it.
 */
package com.youzan.cashier.core.presenter.mine.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IOpenSwipeCardContract {

    interface IOpenSwipeCardView extends IView {

        void showSwipeCardOpened();
    }

    interface IOpenSwipeCardPresenter extends IPresenter<IOpenSwipeCardView> {

        void openSwipeCard();
    }
}
