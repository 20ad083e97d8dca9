/*
 * Empty view and presenter types that only inherit the base attach and detach contract.
 */
package com.youzan.cashier.shop.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;

public interface IWeChatPublicContract {
    interface IWeChatPublicPresenter extends IPresenter<IWeChatPublicView>{
    }
    interface IWeChatPublicView extends IView{
    }
}
