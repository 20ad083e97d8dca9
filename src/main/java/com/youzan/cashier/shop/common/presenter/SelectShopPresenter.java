/*
 * Loads the shop bound to the user, records a permission session from the shop's staff role, saves
 * the shop locally and shows it on the attached view. loadShopsWithMode picks a subscriber by
 * showAlert and adds a role-mapping step that runs before the subscriber sees each result. Success
 * goes to onShopSelected and network errors to handleLoadError. attachView must come first,
 * because building the subscriber reads the view's context.
 */
package com.youzan.cashier.shop.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.bizperm.BizSession;
import com.youzan.bizperm.PermVerifier;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.SelectShop;
import com.youzan.cashier.core.http.entity.SelectShopSession;
import com.youzan.cashier.core.http.progress.ProgressDialogHandler;
import rx.internal.util.SubscriptionList;
import com.youzan.cashier.core.logic.ShopSelectProcessor;
import com.youzan.cashier.shop.common.service.CashierShopTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.BaseSubscriber;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.functions.Action1;

public class SelectShopPresenter implements IPresenter<SelectShopPresenter.IShopSelectView> {

    public interface IShopSelectView extends IView {

        void showSelectedShop(SelectShopSession session);

        void onShopLoadFailed();
    }

    private IShopSelectView view;
    private SubscriptionList subscriptions = new SubscriptionList();
    private CashierShopTask shopTask = new CashierShopTask();
    private ProgressDialogHandler progressHandler;

    /**
     * On success the progress dialog is dismissed only in alert mode with a handler set. The shop
     * is then saved through ShopSelectProcessor, and only after that does the view get the
     * session.
     */
    private void onShopSelected(SelectShop selectShop, boolean showAlert) {
        if (showAlert && progressHandler != null) {
            progressHandler.dismissProgress();
        }
        ShopSelectProcessor processor = new ShopSelectProcessor();
        processor.saveSelectedShop(view.getContext(), selectShop);
        view.showSelectedShop(selectShop.session);
    }

    /**
     * On failure the view is told before any dialog is dismissed, under the same alert-mode and
     * handler condition as on success.
     */
    private void handleLoadError(boolean showAlert) {
        view.onShopLoadFailed();
        if (showAlert && progressHandler != null) {
            progressHandler.dismissProgress();
        }
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    /**
     * Uses the progress-subscriber branch, and its second argument is forwarded as the page size.
     */
    public void loadShops(int page, int shopType) {
        loadShopsWithMode(page, shopType, false);
    }

    public void loadShopsWithMode(final int page, final int pageSize, final boolean showAlert) {
        // True builds a NetAlertSubscriber and false a NetProgressSubscriber. Both route results
        // and errors the same way, so showAlert changes only the subscriber type and whether the
        // dialog is dismissed.
        BaseSubscriber<SelectShop> subscriber = showAlert ? new NetAlertSubscriber<SelectShop>(view.getContext()) {
            @Override
            public void onNext(SelectShop selectShop) {
                onShopSelected(selectShop, showAlert);
            }

            @Override
            public void onNetError(NetException netError) {
                super.onNetError(netError);
                handleLoadError(showAlert);
            }

        } : new NetProgressSubscriber<SelectShop>(view.getContext()) {

            @Override
            public void onNext(SelectShop selectShop) {
                onShopSelected(selectShop, showAlert);
            }

            @Override
            public void onNetError(NetException netError) {
                super.onNetError(netError);
                handleLoadError(showAlert);
            }

        };
        shopTask.tempBindShop(1, page, pageSize)
                .doOnNext((Action1<SelectShop>) selectShop -> {
                    if (selectShop != null && selectShop.session != null) {
                        BizSession.Role role = BizSession.Role.UNKNOWN;
                        try {
                            // Codes 1, 2 and 3 map to MANAGER, STOCK_MANAGER and CASHIER. Any
                            // other number, for example "7", leaves UNKNOWN, and a null or
                            // non-numeric role throws inside the try and also stays UNKNOWN.
                            switch (Integer.parseInt(selectShop.session.role)) {
                                case 1:
                                    role = BizSession.Role.MANAGER;
                                    break;
                                case 2:
                                    role = BizSession.Role.STOCK_MANAGER;
                                    break;
                                case 3:
                                    role = BizSession.Role.CASHIER;
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // an unparsable role stays UNKNOWN
                        }
                        // Saved for every non-null session, including one whose role is UNKNOWN.
                        PermVerifier.getInstance().saveSession(selectShop.session.bid, selectShop.session.staffId, role);
                    }
                })
                .subscribe(subscriber);
    }

    @Override
    public void attachView(@NonNull IShopSelectView view) {
        this.view = view;
    }

}
