/*
 * The presenter loads or syncs account info, and the view receives info that may be null plus the
 * sync response.
 */
package com.youzan.cashier.shop.common.presenter.interfaces;

import android.support.annotation.Nullable;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.WeChatPublicInfo;

public interface IWeChatPublicInfoContract {
    interface IWeChatPublicInfoPresenter extends IPresenter<IWeChatPublicInfoView>{
        void loadPublicInfo();
        void syncPublicInfo();
    }
    interface IWeChatPublicInfoView extends IView{
        void showPublicInfo(@Nullable WeChatPublicInfo publicInfo);
        /**
         * The sync result arrives as a plain Object, so the view must cast it itself.
         */
        void onSyncSuccess(Object object);
    }
}
