/*
 * Presenter that fetches one withdraw bill by id through IncomeTask and hands it to the nested
 * IBillAssetView. The call order is attachView, then loadBill any number of times, then
 * detachView. Each request's subscription is kept in a CompositeSubscription that detachView
 * unsubscribes.
 */
package com.youzan.cashier.core.presenter.income;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.http.entity.WithdrawBill;
import com.youzan.cashier.core.http.task.IncomeTask;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class IncomeAssetDetailPresenter implements IPresenter<IncomeAssetDetailPresenter.IBillAssetView> {
    private CompositeSubscription subscriptions;
    private IncomeTask incomeTask;
    private IBillAssetView view;

    public IncomeAssetDetailPresenter() {
        subscriptions = new CompositeSubscription();
        incomeTask = new IncomeTask();
    }

    /**
     * Also drops incomeTask, so calling loadBill after detaching throws a NullPointerException
     * instead of starting a request.
     */
    @Override
    public void detachView() {
        subscriptions.unsubscribe();
        incomeTask = null;
    }

    @Override
    public void attachView(@NonNull IBillAssetView view) {
        this.view = view;
    }


    /**
     * attachView must already have run, because the subscriber is created with view.getContext().
     * The emitted value must be a WithdrawBill, or the cast in onNext fails.
     */
    public void loadBill(String billId) {
        subscriptions.add(
                incomeTask.getWithdrawBill(billId).subscribe(new NetProgressSubscriber(view.getContext()) {
                    public void onBillLoaded(WithdrawBill bill) {
                        view.showBill(bill);
                    }

                    @Override
                    public void onNext(Object o) {
                        onBillLoaded((WithdrawBill) o);
                    }
                })
        );

    }


    public interface IBillAssetView extends IView {
        void showBill(WithdrawBill bill);
    }
}
