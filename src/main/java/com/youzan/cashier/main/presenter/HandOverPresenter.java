package com.youzan.cashier.main.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.main.common.service.HandOverTask;
import com.youzan.cashier.main.common.service.entity.HandOverDetail;
import com.youzan.cashier.main.common.service.entity.HandOverSettings;
import com.youzan.cashier.main.common.service.entity.OnDutyEntity;
import com.youzan.cashier.main.presenter.interfaces.IHandOverContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class HandOverPresenter implements IHandOverContract.IHandOverPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private HandOverTask task = new HandOverTask();
    private IHandOverContract.IHandOverView view;

    @Override
    public void attachView(@NonNull IHandOverContract.IHandOverView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void loadSettings() {
        subscriptions.add(task.getHandOverSettings().subscribe(new NetSilentSubscriber<HandOverSettings>() {
            @Override
            public void onNext(HandOverSettings settings) {
                view.showSettings(settings);
            }

            @Override
            public void onNetError(NetException e) {
                view.onSettingsError();
            }
        }));
    }

    @Override
    public void setHandOverEnabled(boolean enabled) {
        subscriptions.add(task.setHandOverEnabled(enabled).subscribe(new NetSilentSubscriber<Object>() {
            @Override
            public void onNext(Object result) {
                view.onSuccess();
            }

            @Override
            public void onNetError(NetException e) {
                view.onFailure();
            }
        }));
    }

    @Override
    public void loadOnDuty() {
        subscriptions.add(task.getOnDuty().subscribe(new NetSilentSubscriber<OnDutyEntity>() {
            @Override
            public void onNext(OnDutyEntity onDuty) {
                view.showOnDuty(onDuty);
            }

            @Override
            public void onNetError(NetException e) {
                view.onOnDutyError();
            }
        }));
    }

    @Override
    public void loadHandOverDetail(String workId) {
        subscriptions.add(task.getHandOverDetail(workId).subscribe(new NetSilentSubscriber<HandOverDetail>() {
            @Override
            public void onNext(HandOverDetail detail) {
                view.showHandOverDetail(detail);
            }

            @Override
            public void onNetError(NetException e) {
                view.onDetailError();
            }
        }));
    }

    @Override
    public void confirmHandOver(String endTime, boolean isOffDuty) {
        subscriptions.add(task.createHandOver(endTime, isOffDuty).subscribe(new NetSilentSubscriber<HandOverDetail>() {
            @Override
            public void onNext(HandOverDetail detail) {
                view.showConfirmDetail(detail);
            }

            @Override
            public void onNetError(NetException e) {
                view.onConfirmError();
            }
        }));
    }
}
