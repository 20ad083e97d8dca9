/*
 * Declares the view and presenter pair for batch setting SKUs; the view displays the names of the
 * selected SKUs.
 */
package com.youzan.cashier.goods.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

import java.util.List;

public interface IBatchSetSkuContract {

    interface IBatchSetSkuView extends IView {

        void showSkuNames(List<String> selectedSkuNames);

    }

    interface IBatchSetSkuPresenter extends IPresenter<IBatchSetSkuView> {

    }

}
