/*
 * Loads pages of virtual-goods trades for the current shop and pushes each page to the attached
 * view. loadVirtualGoods restarts at page 1 and loadMoreVirtualGoods moves to the next page. Both
 * call loadVirtualGoods2, which reads the shop's bid from shared preferences and sends the
 * request. attachView must come first, because the request uses view.getContext(). detachView
 * clears pending subscriptions.
 */
package com.youzan.cashier.main.verify.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.NetSZServiceFactory;
import com.youzan.cashier.core.http.entity.VirtualGoods;
import com.youzan.cashier.core.http.service.ScanService;
import com.youzan.cashier.core.presenter.coupon.interfaces.IVerifyRecordContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;
import com.youzan.mobile.zannet.transformer.NetTransformer;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class VirtualGoodsPresenter implements IVerifyRecordContract.IVirtualGoodsPresenter {
    /**
     * One-based page number. It is advanced before a load-more request and stepped back if that
     * request fails.
     */
    private int page = 1;

    private IVerifyRecordContract.IVirtualGoodsView view;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IVerifyRecordContract.IVirtualGoodsView view) {
        this.view = view;
    }

    @Override
    public void loadVirtualGoods() {
        page = 1;
        loadVirtualGoods2();
    }

    @Override
    public void loadMoreVirtualGoods() {
        // Advanced before the request is sent. onNetError restores the old value if the request
        // fails.
        page++;
        loadVirtualGoods2();
    }

    public void loadVirtualGoods2() {
        // parseInt throws NumberFormatException if the stored or default bid is null or not
        // numeric.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        // The method name, the constant 2, the page and the bid are sent as given, and no page
        // size is passed.
        subscriptions.add(NetSZServiceFactory.createService(ScanService.class, "https://cashier.example")
                .getVirtualGoods("trade.trade.virtual.getVirtualTradeByUserId", 2, page, Integer.parseInt(shopInfo.getBid()))
                .compose(new NetTransformer())
                .subscribe(new NetProgressSubscriber<List<VirtualGoods>>(view.getContext()) {
                    @Override
                    public void onNext(List<VirtualGoods> virtualGoodsList) {
                        handleGoods(virtualGoodsList);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // Page 1 is never lowered. A failed load-more, for example from 4 to 3,
                        // lets the next attempt ask for page 4 again.
                        if (page > 1) {
                            page--;
                        }
                        view.showLoading(false);
                    }

                    public void handleGoods(List<VirtualGoods> virtualGoodsList) {
                        view.showVirtualGoods(virtualGoodsList);
                        // Load-more stays visible after every successful page, whatever its size,
                        // including an empty one.
                        view.showLoadMore(true);
                        view.showLoading(false);
                    }
                }));
    }
}
