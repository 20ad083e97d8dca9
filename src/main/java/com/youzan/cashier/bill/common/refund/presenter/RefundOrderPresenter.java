/*
 * Drives the refund screen for a single order. It queries the order, its return-cash details and
 * whether it can be refunded, and keeps the per-item selection counts the user adjusts.
 * initSaleItems derives each item's maximum count and amount from the server data. initSelectState
 * then preselects those maxima. The increment and decrement methods keep selectNum within 0 and
 * maxNum. Every network call is added to one composite so that detachView can cancel it, and each
 * one needs attachView first, because it reads the view's context.
 */
package com.youzan.cashier.bill.common.refund.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.bill.common.refund.presenter.interfaces.IRefundOrderContract;
import com.youzan.cashier.bill.common.service.RefundOrderTask;
import com.youzan.cashier.core.http.entity.RefundOrder;
import com.youzan.cashier.core.http.entity.ReturnCashEntity;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.http.response.SimpleBooleanResponse;
import com.youzan.mobile.zannet.exception.NetException;
import com.youzan.mobile.zannet.subscriber.NetProgressSubscriber;

import java.math.BigDecimal;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class RefundOrderPresenter implements IRefundOrderContract.IRefundOrderPresenter {
    private IRefundOrderContract.IRefundOrderView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private RefundOrderTask refundOrderTask = new RefundOrderTask();

    /**
     * Caps at maxNum. A weighed item whose maxNum was set to 0 by initSaleItems therefore never
     * rises above 0.
     */
    public SaleItems incrementSelectNum(SaleItems item) {
        if (item.selectNum < item.maxNum) {
            item.selectNum++;
        }
        return item;
    }

    /**
     * Mutates each item in place and returns the same list. Run it after initSaleItems, because it
     * copies maxNum and maxAmount set there.
     */
    public List<SaleItems> initSelectState(List<SaleItems> list) {

        for (int i = 0; i < list.size(); i++) {
            SaleItems item = list.get(i);
            if (item.isWeighType()) {//散称商品，默认数量为0个
                item.selectNum = 0;
            } else {
                item.selectNum = item.maxNum;//最大值
            }
            // The amount always starts at the full maximum, even for weighed items whose count
            // starts at 0.
            item.selectAmount = item.maxAmount;
            list.set(i, item);
        }
        return list;
    }

    @Override
    public void detachView() {
        subscriptions.clear();
        refundOrderTask = null;
    }

    @Override
    public void attachView(@NonNull IRefundOrderContract.IRefundOrderView view) {
        this.view = view;
    }

    @Override
    public void queryOrder(String no) {
        // On error the view's showRefundLoading is called after the base error handling, the same
        // as in queryReturnCash.
        subscriptions.add(refundOrderTask.queryRefundOrder(no)
                .subscribe(new NetProgressSubscriber<RefundOrder>(view.getContext()) {
                    @Override
                    public void onNext(RefundOrder order) {
                        view.showRefundOrder(order);

                    }

                    @Override
                    public void onNetError(NetException error) {
                        super.onNetError(error);
                        view.showRefundLoading();

                    }
                }));
    }

    /**
     * Floors at 0. Unlike incrementSelectNum, it does not compare against maxNum.
     */
    public SaleItems decrementSelectNum(SaleItems saleItems) {
        if (saleItems.selectNum != 0) {//已经是零一直按减号，已经不能再减
            saleItems.selectNum--;
        }
        return saleItems;
    }

    /**
     * Resets both selections to 0 and derives the maxima. It mutates the items in place and
     * returns the same list.
     */
    public List<SaleItems> initSaleItems(List<SaleItems> saleItems) {
        for (int i = 0; i < saleItems.size(); i++) {
            SaleItems item = saleItems.get(i);
            item.selectAmount = 0;
            item.selectNum = 0;
            if (item.isWeighType()) {
                item.maxNum = 0; //默认的
            } else {
                // The amount is divided by 1000 to get a whole count: 3000 gives "3", which parses
                // to 3. A result with a fraction, such as 2500 giving "2.5", is rejected by
                // Integer.parseInt with a NumberFormatException.
                item.maxNum = Integer.parseInt(new BigDecimal(item.amount).divide(new BigDecimal(1000)).toString());
            }
            // The total price is rounded half up to a whole number: 1234.5 becomes 1235, and
            // 1234.4 becomes 1234.
            item.maxAmount = item.getTotalPrice().setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
            item.totalPriceString = item.getTotalPriceString();
            saleItems.set(i, item);
        }
        return saleItems;
    }

    @Override
    public void queryReturnCash(String no) {
        subscriptions.add(refundOrderTask.queryReturnCash(no)
                .subscribe(new NetProgressSubscriber<ReturnCashEntity>(view.getContext()) {
                    @Override
                    public void onNext(ReturnCashEntity returnCash) {
                        view.showReturnCash(returnCash);
                    }

                    @Override
                    public void onNetError(NetException error) {
                        super.onNetError(error);
                        view.showRefundLoading();

                    }
                }));
    }

    @Override
    public void checkRefundable(String no) {
        subscriptions.add(refundOrderTask.checkOrderRefundable(no)
                .subscribe(new NetProgressSubscriber<SimpleBooleanResponse>(view.getContext()) {
                    // Any delivered response leads to showRefundSuccess; the boolean in the
                    // response is not read here.
                    @Override
                    public void onNext(SimpleBooleanResponse result) {
                        view.showRefundSuccess();
                    }

                    @Override
                    public void onNetError(NetException error) {
                        super.onNetError(error);
                        view.hideRefundLoading();
                    }
                }));
    }


}
