/*
 * Fetches the detail of one recharge by its number and passes it to the attached view. The request
 * is kept in a composite that detachView clears, so no result arrives after detach. The view's
 * context is read when the request starts, so attachView must come first.
 */
package com.youzan.cashier.core.presenter.prepay;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.http.task.ValueCardRechargeTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class RechargeDetailPresenter implements IPresenter<RechargeDetailPresenter.IRechargeDetailView> {
    private IRechargeDetailView view;
    private CompositeSubscription subscriptions;

    public RechargeDetailPresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void loadRechargeDetail(String rechargeNo) {
        // A new ValueCardRechargeTask is made for each call, and the result reaches the view
        // unchanged, null included.
        subscriptions.add(new ValueCardRechargeTask().queryRechargeDetail(rechargeNo)
            .subscribe(new NetProgressSubscriber<RechargeDetail>(view.getContext()) {
                public void onDetail(RechargeDetail result) {
                    view.showRechargeDetail(result);
                }

                @Override
                public void onNext(RechargeDetail result) {
                    onDetail(result);
                }
            }));
    }

    @Override
    public void attachView(@NonNull IRechargeDetailView iView) {
        this.view = iView;
    }

    public interface IRechargeDetailView extends IView {
        void showRechargeDetail(RechargeDetail recharge);
    }
}
