/*
 * Fetches the shop's discount rule, stores it in the shared "shop_setting" ShopSetting object and
 * shows it on the view. It reads the saved object, creates one if none exists, replaces only the
 * discountRule field and writes the object back, so other saved settings survive. Each load builds
 * a fresh DiscountRuleTask. Clearing on detach cancels pending requests while keeping the
 * presenter reusable.
 */
package com.youzan.cashier.core.presenter.config;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
import com.youzan.cashier.core.http.entity.DiscountRule;
import com.youzan.cashier.core.http.task.DiscountRuleTask;
import com.youzan.mobile.zannet.subscriber.NetSilentSubscriber;

import rx.subscriptions.CompositeSubscription;

public class DiscountRulePresenter implements IPresenter<DiscountRulePresenter.IDiscountRuleView> {

    private IDiscountRuleView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IDiscountRuleView view) {
        this.view = view;
    }

    public void loadDiscountRule() {
        subscriptions.add(new DiscountRuleTask().getDiscountRules().subscribe(new NetSilentSubscriber<DiscountRule>() {
            @Override
            public void onNext(DiscountRule discountRule) {
                    /*store in shared preferences*/
                ShopSetting shopSettings = BaseSharedPreferences.getInstance().getValue("shop_setting", ShopSetting.class);
                if (shopSettings == null) {
                    shopSettings = new ShopSetting();
                }
                // The stored rule is updated before the view is told, so the preferences hold the
                // rule the view shows.
                shopSettings.discountRule = discountRule;
                BaseSharedPreferences.getInstance().put("shop_setting", shopSettings);

                    /*update view*/
                view.showDiscountRule(discountRule);
            }
        }));
    }

    /**
     * The view contract is nested here; it adds only showDiscountRule to IView.
     */
    public interface IDiscountRuleView extends IView {
        void showDiscountRule(DiscountRule rule);
    }
}
