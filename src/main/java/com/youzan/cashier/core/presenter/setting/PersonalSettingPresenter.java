/*
 * Keeps the notify setting in step between the server and the ShopInfo stored under "shop_info".
 * loadNotifySetting shows the stored value when it is set, and otherwise fetches it, stores it and
 * shows it. saveNotifySetting sends a new value and, once the server accepts it, stores and shows
 * it. Requests join one CompositeSubscription cleared by detachView, and attachView must precede
 * both calls.
 */
package com.youzan.cashier.core.presenter.setting;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.task.ConfigTask;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class PersonalSettingPresenter implements ICashierSettingContract.INotifySettingPresenter {
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private ConfigTask task = new ConfigTask();
    private ICashierSettingContract.INotifySettingView view;

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    /**
     * The value is final so the success callback can store and report the same number that was
     * sent.
     */
    public void saveNotifySetting(final int notifySetting) {
        subscriptions.add(task.updateSettingValue(notifySetting)
                .subscribe(new NetAlertSubscriber<Object>(view.getContext()) {
                    @Override
                    public void onNext(Object data) {
                        // Updated only after the server call succeeds; on a network error the
                        // stored value stays as it was and the view gets showNotifyFailed instead.
                        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault(
                                "shop_info", ShopInfo.class, new ShopInfo()
                        );
                        shopInfo.setNotifySetting(notifySetting);
                        BaseSharedPreferences.getInstance().put("shop_info", shopInfo);
                        view.onNotifySettingSaved(notifySetting);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        view.showNotifyFailed();
                    }
                }));
    }

    @Override
    public void attachView(@NonNull ICashierSettingContract.INotifySettingView view) {
        this.view = view;
    }

    @Override
    public void loadNotifySetting() {
        final ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault(
                "shop_info", ShopInfo.class, new ShopInfo()
        );
        // Any value of 0 or more counts as already known: a stored 2 is shown at once with no
        // request, while -1 makes it fetch from the server.
        if (shopInfo.getNotifySetting() > -1) {
            view.showNotifySetting(shopInfo.getNotifySetting());
        } else {
            subscriptions.add(task.getSettingValue()
                    .subscribe(new NetSilentSubscriber<Integer>() {
                        public void onNotifySettingLoaded(Integer notifySetting) {
                            // Writes back the ShopInfo instance read before the request, with only
                            // its notify setting changed, so the stored object is that earlier
                            // snapshot plus the fetched value.
                            shopInfo.setNotifySetting(notifySetting);
                            BaseSharedPreferences.getInstance().put("shop_info", shopInfo);
                            view.showNotifySetting(notifySetting);
                        }

                        @Override
                        public void onNetError(NetException e) {
                            super.onNetError(e);
                            view.showNotifyError();
                        }

                        @Override
                        public void onNext(Integer notifySetting) {
                            onNotifySettingLoaded(notifySetting);
                        }
                    }));
        }
    }
}
