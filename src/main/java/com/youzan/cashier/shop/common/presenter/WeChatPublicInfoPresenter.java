/*
 * Loads a WeChat public account's info and confirms a binding, passing each result to the attached
 * view. Loading uses an alert subscriber built from the view's context, while syncing uses a
 * silent subscriber that takes no context. Both need attachView first, because their onNext calls
 * the view.
 */
package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.WeChatPublicInfo;
import com.youzan.cashier.shop.common.presenter.interfaces.IWeChatPublicInfoContract;
import com.youzan.cashier.shop.common.service.WeChatPublicTask;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class WeChatPublicInfoPresenter implements IWeChatPublicInfoContract.IWeChatPublicInfoPresenter {


    private IWeChatPublicInfoContract.IWeChatPublicInfoView view;
    WeChatPublicTask weChatTask = new WeChatPublicTask();
    CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IWeChatPublicInfoContract.IWeChatPublicInfoView view) {
        this.view = view;
    }

    @Override
    public void loadPublicInfo() {
        weChatTask.getPublicInfo().subscribe(new NetAlertSubscriber<WeChatPublicInfo>(view.getContext()) {
            @Override
            public void onNext(WeChatPublicInfo response) {
                // The info may be null, and the view contract marks showPublicInfo's parameter
                // @Nullable.
                view.showPublicInfo(response);
            }
        });
    }

    @Override
    public void syncPublicInfo() {
        // Calls bindSuccess and forwards the raw response object, unchanged, to onSyncSuccess.
        weChatTask.bindSuccess().subscribe(new NetSilentSubscriber<Object>() {
            @Override
            public void onNext(Object response) {
                view.onSyncSuccess(response);
            }
        });
    }
}
