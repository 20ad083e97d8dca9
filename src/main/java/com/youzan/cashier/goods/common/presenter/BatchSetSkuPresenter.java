/*
 * Asks the server to generate a batch of SKU numbers and hands them to the attached view.
 * attachView must run before generateSkuNos, since the subscriber reads the view's context.
 * detachView unsubscribes every pending request through the shared composite.
 */
package com.youzan.cashier.goods.common.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.BatchGenerateSkuNoEntity;
import com.youzan.cashier.core.http.task.GoodsTask;
import com.youzan.cashier.goods.common.presenter.interfaces.IBatchSetSkuContract;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 批量设置sku
 */
public class BatchSetSkuPresenter implements IBatchSetSkuContract.IBatchSetSkuPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private GoodsTask goodsTask = new GoodsTask();
    private IBatchSetSkuContract.IBatchSetSkuView view;

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    /**
     * skuCount is passed straight to the request; a null response is skipped and leaves the view
     * unchanged.
     */
    public void generateSkuNos(int skuCount) {
        Subscription subscription = goodsTask.generateSkuNo(skuCount)
                .subscribe(new NetProgressSubscriber<BatchGenerateSkuNoEntity>(view.getContext()) {

                    @Override
                    public void onNext(BatchGenerateSkuNoEntity data) {
                        if (null != data) {
                            view.showSkuNames(data.skuNos);
                        }
                    }
                });
        // Tracking the subscription lets detachView cancel it if the screen goes away mid-request.
        subscriptions.add(subscription);
    }

    @Override
    public void attachView(@NonNull IBatchSetSkuContract.IBatchSetSkuView v) {
        view = v;
    }
}
