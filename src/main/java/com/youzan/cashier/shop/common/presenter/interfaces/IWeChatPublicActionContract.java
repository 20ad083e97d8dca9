/*
 * The presenter requests an unbind or the account URL, and the view receives the unbind success
 * callback and the URL object.
 */
package com.youzan.cashier.shop.common.presenter.interfaces;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.WeChatPublicUrl;

public interface IWeChatPublicActionContract {
    interface IWeChatPublicActionPresenter extends IPresenter<IWeChatPublicActionView>{
        void unbindAccount();

        void loadPublicUrl();
    }
    interface IWeChatPublicActionView extends IView{
        void onUnbindSuccess();
        void showPublicUrl(WeChatPublicUrl url);
    }
}
