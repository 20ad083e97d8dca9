/*
 * Unbinds a WeChat public account and fetches its pre-authorization URL, passing each result to
 * the attached view. Both requests use an alert subscriber built from the view's context, so
 * attachView must be called first.
 */
package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.WeChatPublicUrl;
import com.youzan.cashier.shop.common.presenter.interfaces.IWeChatPublicActionContract;
import com.youzan.cashier.shop.common.service.WeChatPublicTask;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import rx.subscriptions.CompositeSubscription;

public class WeChatPublicActionPresenter implements IWeChatPublicActionContract.IWeChatPublicActionPresenter {


    private IWeChatPublicActionContract.IWeChatPublicActionView view;
    WeChatPublicTask weChatTask = new WeChatPublicTask();
    CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IWeChatPublicActionContract.IWeChatPublicActionView view) {
        this.view = view;
    }

    @Override
    public void unbindAccount() {
        // Only a successful response reaches onUnbindSuccess, and the response body is ignored.
        // Errors are handled by NetAlertSubscriber's own onNetError, since it is not overridden
        // here.
        weChatTask.unbind().subscribe(new NetAlertSubscriber<Object>(view.getContext()) {
            @Override
            public void onNext(Object response) {
                view.onUnbindSuccess();
            }
        });
    }

    @Override
    public void loadPublicUrl() {
        // The URL object goes to the view as received, without any checks.
        weChatTask.getPreAuthUrl().subscribe(new NetAlertSubscriber<WeChatPublicUrl>(view.getContext()) {
            @Override
            public void onNext(WeChatPublicUrl weChatPublicUrl) {
                view.showPublicUrl(weChatPublicUrl);
            }
        });
    }
}
