package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.main.common.service.HandOverTask;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

/**
 * the shop's hand-over switch: read it and turn it on or off
 */
public class HandOverSettingPresenter implements IPresenter<HandOverSettingPresenter.IHandOverSettingView> {

    public interface IHandOverSettingView extends IView {

        void showHandOverState(boolean isEnabled);

        void onHandOverSetFailed(boolean isEnabled);
    }

    private IHandOverSettingView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private HandOverTask handOverTask = new HandOverTask();

    @Override
    public void attachView(@NonNull IHandOverSettingView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void loadHandOverState() {
        subscriptions.add(handOverTask.getHandOverSettings().subscribe(new NetSilentSubscriber<HandOverSettings>() {
            @Override
            public void onNext(HandOverSettings settings) {
                view.showHandOverState(settings.isEnable());
            }
        }));
    }

    public void setHandOver(final boolean isEnabled) {
        subscriptions.add(handOverTask.setHandOverEnabled(isEnabled).subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
            @Override
            public void onNext(Object result) {
                view.showHandOverState(isEnabled);
            }

            @Override
            public void onNetError(NetException e) {
                super.onNetError(e);
                view.onHandOverSetFailed(isEnabled);
            }
        }));
    }
}
