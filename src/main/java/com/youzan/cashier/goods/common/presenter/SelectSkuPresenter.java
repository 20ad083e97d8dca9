/*
 * Adds a value to an SKU and then reloads the SKU tree, as a chain of three requests.
 * loadSkuValues resolves the SKU node for skuId and passes its value id and the typed text to
 * loadSkuValueNode. That method creates the value, selects it in the view and calls loadSkuTree to
 * fetch all nodes with their values. Every step adds its subscription to one composite, so
 * detachView cancels whichever step is in flight; attachView must come first because each
 * subscriber reads the view's context.
 */
package com.youzan.cashier.goods.common.presenter;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v4.util.SimpleArrayMap;

import com.youzan.cashier.core.http.entity.SkuNodeEntity;
import com.youzan.cashier.core.http.entity.SkuValueNodeEntity;
import com.youzan.cashier.core.http.task.GoodsTask;
import com.youzan.cashier.goods.common.presenter.interfaces.ISelectSkuContract;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 选择sku的presenter
 */
public class SelectSkuPresenter implements ISelectSkuContract.ISelectSkuPresenter {

    private CompositeSubscription subscriptions = new CompositeSubscription();
    private GoodsTask goodsTask = new GoodsTask();
    private ISelectSkuContract.ISelectSkuView view;

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void attachView(@NonNull ISelectSkuContract.ISelectSkuView v) {
        view = v;
    }

    /**
     * An error in this first step ends the chain before any value is created or selected.
     */
    public void loadSkuValues(String skuId, final String text) {
        Subscription subscription = goodsTask.loadSkuNodeByValue(skuId)
                .subscribe(new NetProgressSubscriber<SkuNodeEntity>(view.getContext()) {
                    @Override
                    public void onNext(SkuNodeEntity data) {
                        // 规格已建好，再加规格值
                        loadSkuValueNode(data.value, text);
                    }
                });
        subscriptions.add(subscription);

    }

    public void loadSkuValueNode(String valueId, String text) {
        Subscription subscription = goodsTask.loadSkuValue(valueId, text)
                .subscribe(new NetProgressSubscriber<SkuValueNodeEntity>(view.getContext()) {

                    @Override
                    public void onNext(SkuValueNodeEntity data) {
                        view.selectSkuValue(data);
                        // The tree is reloaded only after a successful value response, so it is
                        // fetched once the new value exists.
                        loadSkuTree();
                    }
                });
        subscriptions.add(subscription);
    }

    public void loadSkuTree() {
        subscriptions.add(goodsTask.loadSkuNodesAndValues()
                .subscribe(new NetProgressSubscriber<Pair<List<String>, SimpleArrayMap<String, List<SkuValueNodeEntity>>>>(view.getContext()) {

                    @Override
                    public void onNext(Pair<List<String>, SimpleArrayMap<String, List<SkuValueNodeEntity>>> data) {
                        view.showSkuTree(data);
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        // A failed tree load clears the current selection after the default error
                        // handling runs.
                        view.clearSkuSelection();
                    }
                }));
    }
}
