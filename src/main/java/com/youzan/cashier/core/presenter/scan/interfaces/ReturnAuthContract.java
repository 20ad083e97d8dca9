/*
 * Pairs an empty view interface with an empty presenter interface typed on that view; neither adds
 * methods.
 */
package com.youzan.cashier.core.presenter.scan.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface ReturnAuthContract {
    interface IReturnAuthView extends IView {

    }

    interface IScanRouterPresenter extends IPresenter<IReturnAuthView> {

    }
}
