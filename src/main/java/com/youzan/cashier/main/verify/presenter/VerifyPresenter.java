/*
 * Checks a scanned code with the server and reports the outcome to the attached view. The code's
 * prefix selects which API method is called, and the request carries the shop's bid from shared
 * preferences. On success the view receives the result's verify page URL. On failure it receives
 * the error message. attachView must come before verify, and unsubscribe cancels every pending
 * request.
 */
package com.youzan.cashier.main.verify.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.ScanResult;
import com.youzan.cashier.core.http.service.ScanService;
import com.youzan.cashier.main.presenter.interfaces.IVerifyContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import rx.subscriptions.CompositeSubscription;

public class VerifyPresenter implements IVerifyContract.IVerifyPresenter {
    private IVerifyContract.IVerifyView view;

    /**
     * Every verify request is added here, so unsubscribe cancels them all together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void unsubscribe() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IVerifyContract.IVerifyView view) {
        this.view = view;
    }

    /**
     * code must not be null, because startsWith is called on it.
     */
    public void verify(String code) {
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        // This is the default for any code that does not start with an uppercase "E". The check is
        // case-sensitive, so "E123" takes the virtual path while "e123" and "123" stay on coupon
        // consume.
        String type = "ump.open.coupon.consume";
        // Codes starting with "E" are virtual goods trade codes.
        if (code.startsWith("E")) {
            type = "trade.trade.virtual.useVirtualTradeCode";
        }
        subscriptions.add(NetSZServiceFactory.createService(ScanService.class, "https://cashier.example")
                .findScanResult(type, code, Integer.parseInt(shopInfo.getBid()))
                .compose(new NetTransformer())
                .subscribe(new NetProgressSubscriber<ScanResult>(view.getContext()) {
                    @Override
                    public void onNext(ScanResult scanResult) {
                        handleResult(scanResult);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // The loading indicator is hidden before the error appears, so the two are
                        // never shown together.
                        view.showLoading(false);
                        view.showVerifyError(e.getMessage());
                    }

                    public void handleResult(ScanResult scanResult) {
                        view.showLoading(false);
                        // Only verifyPageUrl is passed on, and the rest of ScanResult is not used
                        // here.
                        view.showVerifyCode(scanResult.verifyPageUrl);
                    }
                }));
    }
}
