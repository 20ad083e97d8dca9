/*
 * Bundles nine settlement-screen presenters behind one IPresenter, so a screen attaches, detaches
 * and calls them through a single object. All nine are created in the constructor. attachView
 * casts the one view to eight presenter view contracts, so the view must implement all eight or a
 * ClassCastException is thrown. The coupon-detail presenter is attached only when the view is an
 * IScanCouponView. Each other public method forwards one call to a single presenter, and
 * detachView calls detachView on all nine, including the coupon presenter whether or not it was
 * attached.
 */
package com.youzan.cashier.order.placeorder.presenter;

import android.support.annotation.NonNull;

import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.IView;
import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.presenter.config.DiscountRulePresenter;
import com.youzan.cashier.core.presenter.coupon.interfaces.IScanCouponView;
import com.youzan.cashier.core.presenter.mine.CashierFeePresenter;
import com.youzan.cashier.core.presenter.mine.interfaces.ICashierFeeContract;
import com.youzan.cashier.core.presenter.placeorder.SettlementPresenter;
import com.youzan.cashier.core.presenter.placeorder.interfaces.ISettlementContract;
import com.youzan.cashier.core.presenter.setting.CashierSettingPresenter;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.cashier.order.common.presenter.payment.CancelPayPresenter;
import com.youzan.cashier.order.common.presenter.payment.GetCouponDetailPresenter;
import com.youzan.cashier.order.common.presenter.payment.SwipeCardPresenter;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ISwipeCardContract;
import com.youzan.cashier.order.common.presenter.placeorder.CheckPayOrderPresenter;
import com.youzan.cashier.order.common.presenter.placeorder.CheckPrepaySubPresenter;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckOpenPrepayContract;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckPayOrderContract;

import java.util.List;

public class SettlementPresenterProxy implements IPresenter {

    private CashierSettingPresenter            cashierSettingPresenter;
    private SettlementPresenter                settlementPresenter;
    private DiscountRulePresenter              discountRulePresenter;
    private SwipeCardPresenter                 swipeCardPresenter;
    private CashierFeePresenter                cashierFeePresenter;
    private CancelPayPresenter                 cancelPayPresenter;
    private CheckPrepaySubPresenter            checkPrepaySubPresenter;
    private CheckPayOrderPresenter             checkPayOrderPresenter;
    private GetCouponDetailPresenter getCouponDetailPresenter;

    public SettlementPresenterProxy() {
        cashierSettingPresenter=new CashierSettingPresenter();
        settlementPresenter=new SettlementPresenter();
        discountRulePresenter=new DiscountRulePresenter();
        swipeCardPresenter = new SwipeCardPresenter();
        cashierFeePresenter=new CashierFeePresenter();
        cancelPayPresenter = new CancelPayPresenter();
        checkPrepaySubPresenter = new CheckPrepaySubPresenter();
        checkPayOrderPresenter = new CheckPayOrderPresenter();
        getCouponDetailPresenter = new GetCouponDetailPresenter();
    }

    @Override
    public void detachView() {
        cashierSettingPresenter.detachView();
        settlementPresenter.detachView();
        discountRulePresenter.detachView();
        swipeCardPresenter.detachView();
        cashierFeePresenter.detachView();
        cancelPayPresenter.detachView();
        checkPrepaySubPresenter.detachView();
        checkPayOrderPresenter.detachView();
        getCouponDetailPresenter.detachView();
    }

    /**
     * orderNo and orderType are passed through unchanged.
     */
    public void checkPayOrder(long orderNo,int orderType) {
        checkPayOrderPresenter.checkPayOrder(orderNo,orderType);
    }

    @Override
    public void attachView(@NonNull IView view) {
        // Each cast assumes the view implements that contract; a view missing any of these eight
        // fails here before later presenters are attached.
        cashierSettingPresenter.attachView((ICashierSettingContract.ICashierSettingView)view);
        settlementPresenter.attachView((ISettlementContract.ISettlementView)view);
        discountRulePresenter.attachView((DiscountRulePresenter.IDiscountRuleView)view);
        swipeCardPresenter.attachView((ISwipeCardContract.ISwipeCardView)view);
        cashierFeePresenter.attachView((ICashierFeeContract.ICashierFeeView)view);
        cancelPayPresenter.attachView((ICancelPayContract.ICancelPayView)view);
        checkPrepaySubPresenter.attachView((ICheckOpenPrepayContract.ICheckOpenPrepayView)view);
        checkPayOrderPresenter.attachView((ICheckPayOrderContract.ICheckPayOrderView) view);

        // The scan-coupon contract is optional; this check lets a view without it still use the
        // other presenters.
        if (view instanceof IScanCouponView){
            getCouponDetailPresenter.attachView((IScanCouponView) view);
        }
    }

    public void handlePayResult(PayResultParam param){
        swipeCardPresenter.swipeCardPay(param);
    }

    public void cancelPay(Order order){
        // The second argument is always -1; callers cannot choose it.
        cancelPayPresenter.cancelPay(order,-1);
    }

    public void settleOrder(Order order, List<String> cashierFee){
        // Uses submitOrderWithPrices with the fee list, whereas prepareSettlement calls
        // submitOrder with the order alone.
        settlementPresenter.submitOrderWithPrices(order, cashierFee);
    }

    public void getCouponDetail(String cardNo){
        getCouponDetailPresenter.fetchCouponDetail(cardNo);
    }

    public void swipeCard(String code, long payAmount){
        // payAmount is passed through as given; its unit is whatever payWithCode expects.
        swipeCardPresenter.payWithCode(code, payAmount);
    }

    /**
     * 检查预付费是否开启
     */
    public void checkPrepay(){
        checkPrepaySubPresenter.querySubscribeStatus();
    }

    /**
     * 准备结算订单
     */
    public void prepareSettlement(Order order){
        settlementPresenter.submitOrder(order);
    }

    /**
     * 加载折扣规则
     */
    public void loadDiscountRules(){
        discountRulePresenter.loadDiscountRule();
    }

    /**
     * 加载收银机设置
     */
    public void loadCashierSettings(){
        cashierSettingPresenter.loadSetting();
    }

    /**
     * 加载收银费率
     */
    public void loadCashierFee(){
        cashierFeePresenter.loadCachedCashierFee();
    }
}
