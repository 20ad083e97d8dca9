/*
 * Loads a return order and its refund cash record for a detail screen and passes each to the view.
 * loadOrder goes through IncomeTask.getReturnOrder and loadBill through BillTask.queryReturnCash,
 * and both add their subscriptions to one CompositeSubscription. Both loads share one
 * NetErrorToastUtil: a success resets it, a network error decrements it, and its isExhausted()
 * value is passed to each new subscriber. attachView must come first, because both loads read
 * view.getContext().
 */
package com.youzan.cashier.core.presenter.returnOrder;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.ReturnOrder;
import com.youzan.cashier.core.http.task.BillTask;
import com.youzan.cashier.core.http.task.IncomeTask;
import com.youzan.cashier.core.presenter.returnOrder.interfaces.IRefundDetailContract;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.subscriptions.CompositeSubscription;

public class RefundDetailPresenter implements IRefundDetailContract.IRefundDetailPresenter{
    @Override
    public void detachView() {
        subscriptions.clear();
        // With the task fields set to null, loadBill and loadOrder must not be called again after
        // detachView, since they call methods on these fields.
        incomeTask = null;
        billTask = null;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Rx相关
    ///////////////////////////////////////////////////////////////////////////
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Shared error state across both loads, so a failure in one changes the isExhausted() value
     * the next request of either kind is built with.
     */
    NetErrorToastUtil toastUtil = NetErrorToastUtil.createDefault();

    private IncomeTask incomeTask = new IncomeTask();
    private BillTask billTask = new BillTask();

    IRefundDetailContract.IRefundDetailView view;

    @Override
    public void loadBill(int type, String orderNo) {
        subscriptions.add(billTask.queryReturnCash(type,orderNo)
                .subscribe(new NetProgressSubscriber<ReturnCashEntity>(view.getContext(), toastUtil.isExhausted()) {
                    @Override
                    public void onNext(ReturnCashEntity returnCashEntity) {
                        view.showRefundCash(returnCashEntity);
                        // A successful load restores the shared counter, so earlier failures no
                        // longer count.
                        toastUtil.resetToDefault();
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        toastUtil.decrementOnError(e);
                        view.showBillError();
                    }
                }));
    }

    @Override
    public void attachView(@NonNull IRefundDetailContract.IRefundDetailView view) {
        this.view = view;
    }

    @Override
    public void loadOrder(String orderNo) {
        subscriptions.add(incomeTask.getReturnOrder(orderNo)
                .subscribe(new NetProgressSubscriber<ReturnOrder>(view.getContext(), toastUtil.isExhausted()) {
                    @Override
                    public void onNext(ReturnOrder returnOrder) {
                        view.showReturnOrder(returnOrder);
                        toastUtil.resetToDefault();
                    }

                    @Override
                    public void onNetError(NetException e) {
                        super.onNetError(e);
                        view.showOrderError();
                        toastUtil.decrementOnError(e);
                    }
                }));
    }

    /**
     * Built with a null context. presenter must be assigned before any event arrives, because
     * onNext reaches the view through it. Unlike the other subscribers here, it leaves toastUtil
     * untouched and has no error override.
     */
    static class ShowOrderSubscriber
            extends NetProgressSubscriber<Order>
    {

        protected ShowOrderSubscriber() {
            super(null);
        }

        RefundDetailPresenter presenter;

        public void onNext(Order order)
        {
            presenter.view.showOrder(order);
        }
    }

    /**
     * Handles results the same way as the inline subscriber in loadOrder, but reaches the view and
     * toastUtil through the presenter field, which must be set first.
     */
    static class ShowReturnOrderSubscriber
            extends NetProgressSubscriber<ReturnOrder>
    {

        protected ShowReturnOrderSubscriber() {
            super(null);
        }

        RefundDetailPresenter presenter;

        public void onNext(ReturnOrder returnOrder)
        {
            presenter.view.showReturnOrder(returnOrder);
            presenter.toastUtil.resetToDefault();
        }

        @Override
        public void onNetError(NetException e)
        {
            super.onNetError(e);
            presenter.view.showOrderError();
            presenter.toastUtil.decrementOnError(e);
        }
    }
}
