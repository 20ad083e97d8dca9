package com.youzan.cashier.goods.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.task.GoodsTask;
import com.youzan.cashier.goods.common.presenter.interfaces.IGoodsDetailContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Runs delete and on-sale or off-sale requests for one product on behalf of a detail view. Both
 * methods build a progress subscriber from the view's context, so attachView must come first. Each
 * adds its subscription to one composite that detachView clears, which cancels anything still
 * running.
 */
public class GoodsDetailPresenter implements IGoodsDetailContract.IGoodsDetailPresenter{

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private GoodsTask goodsTask = new GoodsTask();
    private IGoodsDetailContract.IGoodsDetailView view;

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull IGoodsDetailContract.IGoodsDetailView v) {
        view = v;
    }

    public void deleteGoods(String id) {
        // The bid and shop id come from the cached shop info; when nothing is stored, a fresh
        // ShopInfo is used as the default.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance().
                getValueWithDefault("shop_info", new ShopInfo());
        // The single id is wrapped in an array for the batch delete call.
        Subscription subscription = goodsTask
                .deleteProducts(shopInfo.getBid(), shopInfo.getShopID(), new String[]{id})
                .subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
                    @Override
                    public void onNext(Boolean data) {
                        view.refreshDetail();
                    }
                });
        subscriptions.add(subscription);
    }

    public void updateGoodsStatus(final String id, final boolean isOnSale) {
        // Status 0 means on sale and 10 means off sale, so isOnSale true sends 0.
        final int status = isOnSale ? 0 : 10;
        Subscription subscription = goodsTask
                .updateProductStatus(status, new String[]{id})
                .subscribe(new NetProgressSubscriber<Boolean>(view.getContext()) {
                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // After the default error handling runs, the view receives 10 when the
                        // product was being put on sale and 0 otherwise.
                        view.showStockCount(isOnSale ? 10 : 0);
                    }

                    @Override
                    public void onNext(Boolean data) {
                        view.setEditable(isOnSale);
                    }
                });
        subscriptions.add(subscription);
    }
}
