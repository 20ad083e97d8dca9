/*
 * Pairs an empty view interface with a presenter interface bound to that view, adding no methods.
 */
package com.youzan.cashier.core.presenter.prepare.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IPrepareContract {
    interface IPrepareView extends IView {

    }

    interface IPreparePresenter extends IPresenter<IPrepareView> {


    }
}
