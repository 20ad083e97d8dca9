/*
 * Contract for a view that is told when its shop has loaded. The presenter adds nothing beyond
 * attach and detach.
 */
package com.youzan.cashier.shop.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IShopMajorContract {
    interface IShopMajorPresenter extends IPresenter<IShopMajorView>{
    }
    interface IShopMajorView extends IView{
        void onShopLoaded();
    }
}
