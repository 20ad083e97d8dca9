/*
 * Settles a checkout order and reports the outcome to an attached settlement view. An order is
 * stamped with shop data from shared preferences, stored in the order field, and then settled.
 * Online it is submitted remotely; offline it is kept locally unless it carries a restricted
 * discount. On success the stored order is filled from the reply, and stock-shortage errors are
 * turned into product names. detachView clears pending work but leaves the presenter reusable.
 */
package com.youzan.cashier.core.presenter.placeorder;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.youzan.cashier.core.base.NetworkManager;
import com.youzan.cashier.core.constants.ManageProductConstants;
import com.youzan.cashier.core.constants.OrderConstants;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.http.entity.ExtDataEntity;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.StockLackEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.presenter.payment.RemoteOrder;
import com.youzan.cashier.core.presenter.placeorder.interfaces.ISettlementContract.ISettlementPresenter;
import com.youzan.cashier.core.presenter.placeorder.interfaces.ISettlementContract.ISettlementView;
import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.internal.AlertShower;
import com.youzan.mobile.zannet.subscriber.NetAlertSubscriber;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class SettlementPresenter implements ISettlementPresenter {
    private CompositeSubscription subscriptions;
    ISettlementView view;
    /**
     * The order being settled. settleOrder reads it, so one of the submit methods must set it
     * first; a later submit replaces it.
     */
    private Order order;

    public SettlementPresenter() {
        subscriptions = new CompositeSubscription();
    }

    @Override
    public void detachView() {
        subscriptions.clear();
    }

    public void submitOrder(Order order) {
        ShopInfo shopInfo = BaseSharedPreferences.
                getInstance().getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        order.bid = shopInfo.getBid() + "";
        order.shopId = shopInfo.getShopID();
        order.type = 90;
        this.order = order;
        settleOrder();
    }

    public void submitOrderWithPrices(Order order, List<String> prices) {
        ShopInfo shopInfo = BaseSharedPreferences.
                getInstance().getValueWithDefault("shop_info", new ShopInfo());
        // One sale item is built per price, so both the product count and the product type count
        // equal the number of prices. An empty list gives an order with no products.
        int quantity = prices.size();
        order.bid = shopInfo.getBid() + "";
        order.shopId = shopInfo.getShopID();
        order.productNum = quantity;
        order.productTypeNum = quantity;
        order.type = 90;

        List<SaleItems> saleItems = new ArrayList<SaleItems>();
        for (int i = 0; i < quantity; i++) {
            String price = prices.get(i);
            SaleItems saleItem = new SaleItems();
            // Items are numbered from 1 using the view's string resource, so the view must be
            // attached before this call.
            saleItem.productName = String.format(view.getContext()
                    .getString(com.youzan.cashier.core.R.string.gathering_no_code), i+1);
            // Prices arrive as yuan text and are stored in fen. The original price is set equal to
            // the sale price, so each item carries no price difference.
            saleItem.casePrice = AmountUtil.parseYuanToFen(price);
            saleItem.originalPrice = saleItem.casePrice;
            saleItem.specifications = "";
            saleItem.amount = 1000;
            saleItem.unit = ManageProductConstants.defaultUnit;
            saleItem.productType = 0;
            saleItems.add(saleItem);
        }
        order.products = saleItems;
        this.order = order;
        settleOrder();
    }

    @Override
    public void attachView(@NonNull ISettlementView iSettlementView) {
        this.view = iSettlementView;
    }

    public void settleOrder() {
        Observable<Order> obs;
        if (NetworkManager.getInstance().isNetworkAvailable()) {
            obs = RemoteOrder.getInstance().submitOrder(order);
        } else {
            // Offline settlement is refused for orders with any discount type in the limited list.
            // The method returns before subscribing, so nothing is added to subscriptions.
            if (order.hasDiscount(OrderConstants.limitedTypes)) {
                view.showDiscountUnavailable();
                return;
            } else {
                obs = Observable.just(order).map(new Func1<Order, Order>() {
                    @Override
                    public Order call(Order order) {
                        // Changes the stored order, which is the same object emitted here, from
                        // type 90 to type 30 on the offline path.
                        SettlementPresenter.this.order.type = 30;
                        return order;
                    }
                });
            }
        }
        Subscription subscription = obs
                .subscribe(new NetProgressSubscriber(view.getContext(), false) {
                    public void onOrderSettled(Order orderResult) {
                        // Copies server-assigned identifiers onto the stored order. On the offline
                        // path the result is the stored order itself, so these assignments change
                        // nothing.
                        order.flowNo = orderResult.flowNo;
                        order.orderNo = orderResult.orderNo;
                        order.outFlowNo = orderResult.outFlowNo;
                        order.prepayNo = orderResult.prepayNo;
                        order.createTime = orderResult.createTime;
                        order.cashierName = orderResult.cashierName;
                        view.showOrderSettled(orderResult);
                    }

                    @Override
                    public void onNetError(NetException error) {
                        super.onNetError(error);
                        // Stock shortage: show the names of the lacking products
                        if(error!=null&&error.code==30017){
                            try {
                                Gson gson=new Gson();
                                ExtDataEntity extDataEntity=gson.fromJson(error.extData,ExtDataEntity.class);
                                StockLackEntity stockLackEntity=extDataEntity.getData(StockLackEntity.class);
                                view.showErrorMessage(stockLackEntity.productNames);
                            }catch (Exception e){
                                view.showErrorMessage(error.getMessage());
                            }
                        }else{
                            // Every other error is shown through the library's alert helper.
                            AlertShower.showError(error, view.getContext());
                        }

                    }

                    @Override
                    public void onNext(Object o) {
                        onOrderSettled((Order) o);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Created with no context, so presenter must be set before a result arrives. Its error
     * handling only defers to the base class.
     */
    static class ShowServiceSubscriptionSubscriber extends NetAlertSubscriber {

        SettlementPresenter presenter;

        protected ShowServiceSubscriptionSubscriber() {
            super(null);
        }

        public void onServiceSubscriptionLoaded(ServiceSubscription t) {
            presenter.view.showServiceSubscription(t);
        }

        @Override
        public void onNetError(NetException e) {
            super.onNetError(e);
        }

        @Override
        public void onNext(Object t) {
            onServiceSubscriptionLoaded((ServiceSubscription) t);
        }

    }
}
