/*
 * Presenter for a cross-device screen whose view shows a possibly null list of devices and a
 * submit result. Beyond attach and detach, it defines three nested helpers. One subscriber
 * forwards a boolean submit result; another shows the device list and clears the loading state on
 * success or network error. A function flattens a CrossDeviceListEntity into a list through
 * combine. Each subscriber reaches the view through its presenter field, which must be set before
 * events arrive.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.CrossDeviceEntity;
import com.youzan.cashier.core.http.entity.CrossDeviceListEntity;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.order.common.service.CrossDevicesTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.functions.Func1;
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
        // clear cancels pending requests and leaves the composite reusable for a later attach.
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull ICrossDevicesView view) {
        this.view = view;
    }

    /**
     * Forwards only response.result to the view; the superclass is built with a null argument.
     */
    static class ShowSubmitResultSubscriber extends NetProgressSubscriber<SimpleBooleanResponse> {

        CrossDevicesPresenter presenter;

        protected ShowSubmitResultSubscriber() {
            super(null);
        }

        @Override
        public void onNext(SimpleBooleanResponse response) {
            presenter.view.showSubmitResult(response.result);
        }
    }

    static class ShowCrossDevicesSubscriber extends NetAlertSubscriber<List<CrossDeviceEntity>> {

        CrossDevicesPresenter presenter;

        protected ShowCrossDevicesSubscriber() {
            super(null);
        }

        @Override
        public void onNetError(NetException e) {
            super.onNetError(e);
            // Loading is switched off after the superclass handles the error, so the loading state
            // ends on failure as well as on success.
            presenter.view.setLoading(false);
        }

        @Override
        public void onNext(List<CrossDeviceEntity> entities) {
            // The list may be null, as the view method allows; loading is cleared only after the
            // list is shown.
            presenter.view.showCrossDevices(entities);
            presenter.view.setLoading(false);
        }
    }

    static class CombineCrossDevicesFunc implements Func1<CrossDeviceListEntity, List<CrossDeviceEntity>> {

        CombineCrossDevicesFunc() {
        }

        @Override
        public List<CrossDeviceEntity> call(CrossDeviceListEntity entity) {
            // A null entity throws NullPointerException here, ending the stream with an error
            // instead of reaching the list subscriber.
            return entity.combine();
        }
    }
}
