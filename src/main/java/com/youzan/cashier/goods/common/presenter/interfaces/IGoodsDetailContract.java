/*
 * Declares the goods detail view and presenter pair; the view can refresh its detail, display a
 * stock count and toggle editing.
 */
package com.youzan.cashier.goods.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IGoodsDetailContract {

    interface IGoodsDetailView extends IView {

        void refreshDetail();

        void showStockCount(int stockCount);

        void setEditable(boolean editable);
    }

    interface IGoodsDetailPresenter extends IPresenter<IGoodsDetailView> {

    }

}
