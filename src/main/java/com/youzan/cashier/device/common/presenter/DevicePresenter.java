/*
 * Binds a device to a merchant and tells the attached view when the server reports success.
 * bindDevice passes both values to BindDeviceTask and keeps the resulting subscription, so
 * detachView can cancel requests still in flight. attachView must come first, because the
 * subscriber is built with the view's context.
 */
package com.youzan.cashier.device.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.device.common.presenter.interfaces.IDeviceContract;
import com.youzan.cashier.device.common.service.BindDeviceTask;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;

import rx.subscriptions.CompositeSubscription;

public class DevicePresenter implements IDeviceContract.IDevicePresenter {

    private IDeviceContract.IBindingView view;
    /**
     * clear() unsubscribes every pending bind but leaves the container usable, so a later
     * attachView and bindDevice still work.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IDeviceContract.IBindingView view) {
        this.view = view;
    }

    @Override
    public void bindDevice(String deviceCode, String merchantName) {
        subscriptions.add(
                new BindDeviceTask()
                        .bind(deviceCode, merchantName)
                        .subscribe(new NetAlertSubscriber(view.getContext()) {
                            // Only a true result reaches the view; false is dropped here.
                            public void handleBindResult(Boolean result) {
                                if (result) {
                                    view.onBindSuccess();
                                }
                            }

                            @Override
                            public void onNext(Object object) {
                                handleBindResult((Boolean) object);
                            }
                        })
        );
    }
}
