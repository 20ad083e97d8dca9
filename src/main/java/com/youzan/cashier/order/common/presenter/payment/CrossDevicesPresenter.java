package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CrossDeviceEntity;
import com.youzan.cashier.order.common.service.CrossDevicesTask;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class CrossDevicesPresenter implements IPresenter<CrossDevicesPresenter.ICrossDevicesView> {

    public interface ICrossDevicesView extends IView {

        void showCrossDevices(@Nullable List<CrossDeviceEntity> entities);

        void showSubmitResult(boolean result);
    }

    ICrossDevicesView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CrossDevicesTask crossDevicesTask;

    public CrossDevicesPresenter() {
        crossDevicesTask = new CrossDevicesTask();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull ICrossDevicesView view) {
        this.view = view;
    }

}
