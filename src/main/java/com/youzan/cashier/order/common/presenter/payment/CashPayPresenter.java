/*
 * Records a cash payment either remotely or as a locally kept order. pay sends the cash amount and
 * change through RemoteOrder unless the order is already type 30, or unless there is no network
 * and the order has none of the limited discount types. Otherwise a map step fills the order with
 * cash, the account loaded for 201, a generated number if missing, the time and staff, and marks
 * it type 30. It is then saved to OrderCache with status 30. Both paths end in view.onCashPaid;
 * the local one also broadcasts an order change and syncs PayInfo.
 */
package com.youzan.cashier.order.common.presenter.payment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.cashier.base.utils.DateUtil;
import com.youzan.cashier.base.utils.StringUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.constants.OrderConstants;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.core.provider.DBConstants;
import com.youzan.cashier.core.provider.OrderCache;
import com.youzan.cashier.core.provider.ShopCache;
import com.youzan.cashier.core.provider.sync.RemoteManager;
import com.youzan.cashier.core.provider.table.Account;
import com.youzan.cashier.core.provider.table.PayInfo;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICashPayContract;
import com.youzan.cashier.support.utils.RxUtil;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class CashPayPresenter implements ICashPayContract.ICashPayPresenter {

    ICashPayContract.ICashPayView view;

    /**
     * Holds both the network request and the nested cache save, so detachView cancels either
     * stage.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    @Override
    public void pay(final Order order, final long customerMoney, final long change) {
        // type 30 marks an order kept locally; such orders are always paid offline
        if (order.type != 30
            && (NetworkManager.getInstance().isNetworkAvailable() || order.hasDiscount(
            OrderConstants.limitedTypes))) {
            // Worked case: an order whose type is not 30 goes remote with the network down if it
            // has a limited discount, since hasDiscount alone satisfies the right side. With no
            // network and no limited discount it falls to the local branch.
            subscriptions.add(RemoteOrder.getInstance()
                .forOrder(order.orderNo)
                .payAmount(customerMoney, change)
                .subscribe(new NetProgressSubscriber<PayResult>(view.getContext()) {
                    @Override
                    public void onNext(PayResult result) {
                        // what the receipt prints: the cash received, the change and the pay way
                        order.customerMoney = customerMoney;
                        order.change = change;
                        // 201 is the same value the local branch passes to ShopCache.loadAccount;
                        // these fields are set only after the remote call succeeds.
                        order.bankAccountType = 201;
                        order.setPayWay(view.getContext().getString(R.string.payment_cash));
                        // onCashPaid fires after the order fields are updated, so the view reads
                        // the final values.
                        view.onCashPaid();
                    }
                }));
        } else {
            // The mapping mutates and returns the same Order instance the caller passed in.
            subscriptions.add(Observable.just(order)
                .map(new Func1<Order, Order>() {
                    @Override
                    public Order call(Order order) {
                        order.customerMoney = customerMoney;
                        order.change = change;
                        Account account =
                            ShopCache.loadAccount(201);
                        // Without a cached account the map throws, ending the stream with an error
                        // before the number, time or type is set. The error reaches the progress
                        // subscriber, and onCashPaid never runs.
                        if (account != null) {
                            order.bankAccountId = account.getAccountId().toString();
                        } else {
                            throw new IllegalStateException("no account available");
                        }

                        // An existing order number is kept; only an empty or null one is replaced
                        // by "XS" plus a 15-character yyMMddHHmmssSSS timestamp, 17 characters in
                        // all.
                        if (TextUtils.isEmpty(order.orderNo)) {
                            order.orderNo = String.format("XS%s",
                                DateUtil.format(System.currentTimeMillis(),
                                    "yyMMddHHmmssSSS"));
                        }
                        // createTime is epoch milliseconds as a decimal string, read separately
                        // from the clock value used in the generated number.
                        order.createTime = String.valueOf(System.currentTimeMillis());
                        // If no shop info is stored, a new default ShopInfo supplies the staff
                        // name and ID.
                        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                            .getValueWithDefault("shop_info", new ShopInfo());

                        order.cashierName = shopInfo.getStaffName();
                        // Setting type 30 here means a later pay call on this same order takes the
                        // local branch again.
                        order.type = 30;
                        order.cashierId = StringUtil.toInteger(shopInfo.getStaffID());
                        return order;
                    }
                })
                .compose(new RxUtil.SchedulerTransformer<Order>())
                .subscribe(new NetProgressSubscriber<Order>(view.getContext()) {
                    @Override
                    public void onNext(Order order) {
                        // Status is set in onNext, after the map step. The save subscription is
                        // then added to the same composite as the outer one.
                        order.status = 30;
                        subscriptions.add(OrderCache.saveOrder(order)
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    // 通知主页多了订单
                                    RxBus.getInstance()
                                        .post(new Intent(DBConstants.OFFLINE_ORDER_CHANGE));
                                    // 支付成功,同步支付记录
                                    RemoteManager.getInstance()
                                        .syncClasses(PayInfo.class);
                                    // Runs only after the save succeeds, after the broadcast and
                                    // the PayInfo sync request.
                                    view.onCashPaid();
                                }

                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    // A save failure prints the trace and shows the pay-failed
                                    // toast; the view is not called, so onCashPaid does not fire.
                                    throwable.printStackTrace();
                                    ToastUtil.show(R.string.pay_failed);
                                }
                            }));
                    }
                }));
        }
    }

    @Override
    public void attachView(@NonNull ICashPayContract.ICashPayView view) {
        this.view = view;
    }
}
