/*
 * Saves a prepaid card SKU to the server and reports the result to the attached view. saveSku
 * chooses create or update from the SKU's id. Each request runs through a progress subscriber
 * built from the view's context, so attachView must be called before saveSku. Requests are held in
 * one composite so that detachView can cancel them. Two server error codes are turned into
 * onInvalid callbacks.
 */
package com.youzan.cashier.core.presenter.prepay;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.R;
import com.youzan.cashier.core.http.entity.PrepaySku;
import com.youzan.cashier.core.http.task.PrepayTask;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.Map;

import rx.subscriptions.CompositeSubscription;

public class AddPrepaySkuPresenter implements IPresenter<AddPrepaySkuPresenter.AddPrepaySkuView> {
    private AddPrepaySkuView view;
    private PrepayTask prepayTask;
    private CompositeSubscription subscriptions;

    public AddPrepaySkuPresenter() {
        prepayTask = new PrepayTask();
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        // Cancels pending saves so no callback reaches the detached view; clear leaves the
        // composite usable for later requests.
        subscriptions.clear();
        prepayTask = null;
    }

    /**
     * An id of 0 marks a SKU the server has not stored yet, so it is created; any other id, for
     * example 57, goes to an update of that record.
     */
    public void saveSku(final PrepaySku sku) {
        if (sku.id != 0) {
            updateSku(sku);
        } else {
            createSku(sku);
        }
    }

    private void createSku(final PrepaySku sku) {
        // The view's context is read here when the request is made, so a null view fails at once
        // instead of when the response arrives.
        subscriptions.add(prepayTask.createPrepaySku(sku).subscribe(new NetProgressSubscriber<Map<String, Object>>(view.getContext()) {
            @Override
            public void onNetError(NetException e) {
                // The base handling runs first for every error. Only code 20120 also shows the
                // invalid toast. Both 20120 and 20122 call onInvalid. Other codes get only the
                // base handling.
                super.onNetError(e);
                if (e.code == 20120) {
                    //次卡状态无效
                    ToastUtil.show(R.string.prepay_invalidate);
                    view.onInvalid();
                } else if (e.code == 20122) {
                    view.onInvalid();
                }
            }

            public void handleResult(Map<String, Object> map) {
                // The id arrives as a loosely typed map value, so it goes through its string form:
                // a value printed as "57.0" parses to 57.0 and truncates to 57. If the key is
                // missing, the SKU keeps id 0 but onSaved is still called.
                if (map != null && map.containsKey("id")) {
                    sku.id = Double.valueOf(map.get("id").toString()).intValue();
                }
                view.onSaved(sku);
            }

            @Override
            public void onNext(Map<String, Object> result) {
                handleResult(result);
            }
        }));
    }

    private void updateSku(final PrepaySku sku) {
        subscriptions.add(prepayTask.updatePrepaySku(sku).subscribe(new NetProgressSubscriber<Object>(view.getContext()) {
            @Override
            public void onNetError(NetException e) {
                super.onNetError(e);
                if (e.code == 20120) {
                    //次卡状态无效
                    ToastUtil.show(R.string.prepay_invalidate);
                    view.onInvalid();
                } else if (e.code == 20122) {
                    view.onInvalid();
                }
            }

            @Override
            public void onNext(Object result) {
                // The update response body is ignored, and the view gets back the same SKU object
                // it sent.
                view.onSaved(sku);
            }
        }));
    }

    @Override
    public void attachView(@NonNull AddPrepaySkuView iView) {
        this.view = iView;
    }

    public interface AddPrepaySkuView extends IView {
        void onSaved(PrepaySku sku);

        void onInvalid();

    }
}
