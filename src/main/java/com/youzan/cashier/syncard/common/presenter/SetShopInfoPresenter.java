/*
 * Drives two shop-related requests for an attached view: uploading a new shop logo and sending an
 * authorization email. Each builds its request from SyncCardServiceTask, subscribes with a
 * progress subscriber tied to the view's context, and keeps the subscription so detachView can
 * cancel it. After a logo upload, the stored shop info is updated with the returned URL before the
 * view is notified.
 */
package com.youzan.cashier.syncard.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Shop;
import com.youzan.cashier.syncard.common.service.SyncCardServiceTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class SetShopInfoPresenter implements IPresenter<SetShopInfoPresenter.ICheckInfoInfoView> {

    private ICheckInfoInfoView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull ICheckInfoInfoView view) {
        this.view = view;
    }

    public void uploadShopLogo(String filePath) {
        // Shop info is read from preferences when the upload starts, and this snapshot, with only
        // the avatar changed, is what gets written back; a new empty ShopInfo is used when none is
        // stored.
        final ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info",
                ShopInfo.class, new ShopInfo());
        Subscription subscription = new SyncCardServiceTask()
                .uploadShopLogo(filePath)
                .subscribe(new NetProgressSubscriber(view.getContext()) {
                    @Override
                    public void onNext(Object o) {
                        onShopInfoUpdated((Shop) o);
                    }

                    public void onShopInfoUpdated(Shop shop) {
                        shopInfo.setAvatar(shop.url);
                        // Saving before notifying the view means any later read of "shop_info"
                        // already sees the new avatar URL.
                        BaseSharedPreferences.getInstance().put("shop_info", shopInfo);
                        view.onAvatarUpdated(shop.url);
                    }
                });
        subscriptions.add(subscription);
    }

    public void sendAuthorizationEmail(String email) {
        Subscription subscription = new SyncCardServiceTask()
                .sendAuthorizationLetter(email)
                .subscribe(new NetProgressSubscriber<Object>(view.getContext()) {

                    @Override
                    public void onNext(Object value) {
                        view.onAuthorizationSent();
                    }
                });
        subscriptions.add(subscription);
    }

    public interface ICheckInfoInfoView extends IView {

        void onAuthorizationSent();

        void onAvatarUpdated(String url);
    }

}
