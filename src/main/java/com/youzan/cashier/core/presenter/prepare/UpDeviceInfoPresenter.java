/*
 * Reports device data to the server without showing errors. loadDeviceInfo binds the device and
 * tells the view when binding succeeds. collectDeviceInfo uploads collected info, then uploads an
 * FMAgent token only when it differs from the one last stored, saving it after a successful
 * upload. All requests share one composite subscription.
 */
package com.youzan.cashier.core.presenter.prepare;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.http.entity.DeviceBinding;
import com.youzan.cashier.core.http.task.CollectInfoTask;
import com.youzan.cashier.core.http.task.DeviceInfoTask;
import com.youzan.cashier.core.presenter.prepare.interfaces.IUpDeviceInfoContract;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class UpDeviceInfoPresenter implements IUpDeviceInfoContract.IUpDeviceInfoPresenter {
    private IUpDeviceInfoContract.IUpDeviceInfoView view;
    private CompositeSubscription subscriptions;

    public UpDeviceInfoPresenter() {
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        // Unlike clear, unsubscribe leaves the set closed, so requests started after detaching are
        // cancelled at once.
        subscriptions.unsubscribe();
    }

    @Override
    public void attachView(@NonNull IUpDeviceInfoContract.IUpDeviceInfoView iUpDeviceInfoView) {
        view = iUpDeviceInfoView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadDeviceInfo() {
        DeviceInfoTask service = new DeviceInfoTask();
        subscriptions.add(
                service.bindDevice()
                        .subscribe(new NetSilentSubscriber() {
                            public void onBindingLoaded(DeviceBinding binding) {
                                // Lets the silent base class see the item before the view is
                                // notified.
                                super.onNext(binding);
                                view.onDeviceBound();
                            }

                            @Override
                            public void onNext(Object o) {
                                onBindingLoaded((DeviceBinding) o);
                            }
                        }));
    }

    @Override
    public void collectDeviceInfo() {
        final CollectInfoTask collectInfoTask = new CollectInfoTask();
        subscriptions.add(collectInfoTask
                .uploadCollectInfo().subscribe(new NetSilentSubscriber<Object>()));
        // Reading the token needs the view's context, so the view must be attached first.
        final String token = FMAgent.onEvent(view.getContext());
        // A blank token, or one equal to the stored value, skips the upload so the same token is
        // not resent.
        if (TextUtils.isEmpty(token) || token.equals(
                BaseSharedPreferences.getInstance().getString("tongdun_token"))) {
            return;
        }

        subscriptions.add(
                collectInfoTask.uploadUserInfoToken(token).subscribe(new NetSilentSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Saved only after the server accepts it, so a failed upload is retried on
                        // the next call.
                        BaseSharedPreferences.getInstance().put("tongdun_token", token);
                    }
                }));
    }
}
