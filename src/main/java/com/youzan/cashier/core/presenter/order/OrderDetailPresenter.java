/*
 * Loads an order for a detail view. loadOrderDetail uses the income service, while setPrinted
 * reads the local cache or the order service. Both loads share one NetErrorToastUtil: an error
 * decrements it and a successful load resets it. Status changes and refreshes go straight to the
 * view, and closing an order goes through RemoteOrder.
 */
package com.youzan.cashier.core.presenter.order;

import android.support.annotation.NonNull;

import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.converter.SaleOrder2Order;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.cashier.core.http.task.IncomeTask;
import com.youzan.cashier.core.http.task.OrderTask;
import com.youzan.cashier.core.presenter.order.interfaces.IOrderDetailContract;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.provider.table.SaleOrder;
import com.youzan.cashier.core.util.NetErrorToastUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Observable;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class OrderDetailPresenter implements IOrderDetailContract.IOrderDetailPresenter {

    private IOrderDetailContract.IOrderDetailView view;
    /**
     * Shared by both load methods, so failures from either one count together until a successful
     * load resets it.
     */
    private NetErrorToastUtil errorToastUtil = NetErrorToastUtil.createDefault();
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private OrderTask orderTask = new OrderTask();
    private IncomeTask incomeTask = new IncomeTask();


    @Override
    public void detachView() {
        // Clearing first unsubscribes pending callbacks. With the tasks then null, neither
        // loadOrderDetail nor a non-cache setPrinted may run again on this instance.
        subscriptions.clear();
        orderTask = null;
        incomeTask = null;
    }

    @Override
    public void attachView(@NonNull IOrderDetailContract.IOrderDetailView view) {
        this.view = view;
    }

    @Override
    public void loadOrderDetail(String tradeNo) {
        // isExhausted is read once, when the subscriber is built, so a decrement or reset from
        // this request only affects later calls.
        subscriptions.add(incomeTask.getIncomeOrder(tradeNo).subscribe(new NetProgressSubscriber<Order>(view.getContext(), errorToastUtil.isExhausted()) {
                    @Override
                    public void onNetError(NetException exception) {
                        super.onNetError(exception);
                        // On failure the view is told to show loading, and this error is counted
                        // against the toast utility.
                        view.showLoading();
                        errorToastUtil.decrementOnError(exception);
                    }

                    @Override
                    public void onNext(Order order) {
                        view.showOrderDetail(order);
                        errorToastUtil.resetToDefault();
                    }
                }));
    }

    @Override
    public void changeOrderStatus(String orderId, int payStatus) {
        // No request is made here; the id and status go straight to the view.
        view.showStatus(orderId, payStatus);
    }

    @Override
    public void setPrinted(String tradeNo, boolean fromCache) {
        // With fromCache true, the cached SaleOrder is converted to an Order. Otherwise the order
        // service fetches it by the same trade number, so orderTask is used only on that branch.
        Observable<Order> orderObservable = fromCache ? OrderCache.loadSaleOrder(tradeNo).map(new Func1<SaleOrder, Order>() {
            @Override
            public Order call(SaleOrder saleOrder) {
                return new SaleOrder2Order().convert(saleOrder);
            }
        }) : orderTask.getOrderDetail(tradeNo);
        subscriptions.add(orderObservable.subscribe(new NetProgressSubscriber<Order>(view.getContext(), errorToastUtil.isExhausted()) {
                    @Override
                    public void onNetError(NetException exception) {
                        super.onNetError(exception);
                        view.showLoading();
                        errorToastUtil.decrementOnError(exception);

                    }

                    @Override
                    public void onNext(Order order) {
                        view.showOrderDetail(order);
                        errorToastUtil.resetToDefault();
                    }
                }));
    }

    @Override
    public void cancelOrder(String orderId) {
        // On a response the view only hides its loading state, whatever the boolean response
        // holds.
        subscriptions.add(RemoteOrder.getInstance().forOrder(orderId).closeOrder().subscribe(new NetProgressSubscriber<SimpleBooleanResponse>(view.getContext()) {
                    @Override
                    public void onNext(SimpleBooleanResponse response) {
                        view.hideLoading();
                    }
                }));
    }

    @Override
    public void refreshOrder(String orderId) {
        // The order id itself is handed to showMessage and nothing is reloaded.
        view.showMessage(orderId);
    }
}
