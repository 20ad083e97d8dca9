package com.youzan.cashier.order.gathering.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.data.param.PayResultParam;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.CashierSetting;
import com.youzan.cashier.core.http.entity.CouponListEntity;
import com.youzan.cashier.core.http.entity.DiscountRule;
import com.youzan.cashier.core.http.entity.Member;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.PayResult;
import com.youzan.cashier.core.http.entity.ShopVerifyInfo;
import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.core.logic.OrderProcessor;
import com.youzan.cashier.core.logic.shopverify.VerifyAuthorityProcessor;
import com.youzan.cashier.core.pay.PosPayManager;
import com.youzan.cashier.core.presenter.config.DiscountRulePresenter;
import com.youzan.cashier.core.presenter.coupon.interfaces.IScanCouponView;
import com.youzan.cashier.core.presenter.mine.interfaces.ICashierFeeContract;
import com.youzan.cashier.core.presenter.placeorder.interfaces.ISettlementContract;
import com.youzan.cashier.core.presenter.setting.interfaces.ICashierSettingContract;
import com.youzan.cashier.core.provider.table.ServiceSubscription;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ISwipeCardContract;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckOpenPrepayContract;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckPayOrderContract;
import com.youzan.cashier.order.payment.PaymentProcessor;
import com.youzan.cashier.order.payment.ui.PaymentSuccessActivity;
import com.youzan.cashier.order.placeorder.presenter.SettlementPresenterProxy;
import com.youzan.cashier.order.widget.gathering.AddCouponView;
import com.youzan.cashier.order.widget.gathering.GatheringView;
import com.youzan.pay.channel_sdk.bean.PrintInfo;
import com.youzan.cashier.support.core.SwipeCardEntity;

import java.util.List;

import rx.functions.Action1;

/**
 * Quick collection: amounts keyed on the pad (joined by "+"), member and discounts, then the payment-type grid.
 */
public class GatheringActivity extends AbsBackActivity implements GatheringView.ItemClickListener,
        AddCouponView.ItemClickListener, OrderProcessor.OnProcessListener, ISettlementContract.ISettlementView,
        ICashierSettingContract.ICashierSettingView, DiscountRulePresenter.IDiscountRuleView,
        ISwipeCardContract.ISwipeCardView, ICashierFeeContract.ICashierFeeView,
        ICancelPayContract.ICancelPayView, ICheckOpenPrepayContract.ICheckOpenPrepayView,
        ICheckPayOrderContract.ICheckPayOrderView, IScanCouponView,
        VerifyAuthorityProcessor.OnVerifyAuthorityListener {

    private GatheringView gatheringView;
    private SettlementPresenterProxy presenter;
    private OrderProcessor orderProcessor;
    private PaymentProcessor paymentProcessor = new PaymentProcessor();
    private Order order = new Order();
    private CashierFee cashierFee;
    private PrintInfo printInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.gathering_title);
        gatheringView = (GatheringView) findViewById(R.id.gathering_view);
        gatheringView.setItemClickListener(this);
        ((AddCouponView) findViewById(R.id.couponview)).setItemClickListener(this);
        orderProcessor = new OrderProcessor(order, null);
        orderProcessor.setOnProcessListener(this);

        presenter.loadCashierSettings();
        presenter.loadDiscountRules();
        presenter.loadCashierFee();
        presenter.checkPrepay();
    }

    @Override
    public void onAmountChanged() {
        orderProcessor.updateBalanceDue(AmountUtil.parseYuanToFen(gatheringView.getTotalValue()));
    }

    @Override
    public void onCheckOrder() {
        order = orderProcessor.getOrder();
        if (order.getRoundedToByFen() <= 0) {
            ToastUtil.show(R.string.placeorder_price_min_tip);
            return;
        }
        presenter.settleOrder(order, gatheringView.getValuesList());
    }

    @Override
    public void showOrderSettled(Order settled) {
        gatheringView.startGathering(order.localMember != null, order);
    }

    @Override
    public void onPaymentWaySelected(int paymentWay) {
        presenter.checkPayOrder(order.getRoundedToByFen(), paymentWay);
    }

    @Override
    public void showPayOrderState(int type) {
        paymentProcessor.startPayment(this, order, type, cashierFee);
    }

    @Override
    public void showPayOrderError(String message) {
        ToastUtil.show(message);
    }

    @Override
    public void onDiscountRemoved(int type) {
        orderProcessor.deleteDiscount(type, null);
    }

    @Override
    public void onMemberDetailClicked() {
    }

    @Override
    public void onMemberDeleted() {
        orderProcessor.clearMemberInfo();
    }

    @Override
    public void onOptionClicked(int index) {
    }

    @Override
    public void onDiscountSelected(OrderDiscount discount) {
        orderProcessor.updateDiscountInfo2(discount);
    }

    @Override
    public void onDiscountsLoaded(List<OrderDiscount> discountList) {
        ((AddCouponView) findViewById(R.id.couponview)).setRates(discountList);
    }

    @Override
    public void onDiscountClosed() {
    }

    @Override
    public void onDiscountApplied(@Nullable int[] groupTypes, int type, String formattedDiscount, String id, boolean showHint) {
        gatheringView.updateDiscountView(groupTypes, type, formattedDiscount);
    }

    @Override
    public void onDiscountRemoved(@NonNull int[] types) {
        gatheringView.removeDiscountViews(types);
    }

    @Override
    public void onOrderRefreshed() {
        order = orderProcessor.getOrder();
        gatheringView.showMemberInfo(order.localMember);
        gatheringView.showDiscountAndRealAmount(order.getDiscount(), order.getRoundedTo());
    }

    @Override
    public void onBuyerMismatch() {
    }

    @Override
    public boolean onAtLeastUnmet(long atLeast) {
        gatheringView.showCouponFullReduction(atLeast);
        return true;
    }

    @Override
    public void onDiscountHint(String discountHint, int couponType) {
        ToastUtil.show(discountHint);
    }

    @Override
    public void showServiceSubscription(ServiceSubscription serviceSubscription) {
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        ToastUtil.show(errorMessage);
    }

    @Override
    public void showDiscountUnavailable() {
        ToastUtil.show(R.string.settlement_discount_unavailable);
    }

    @Override
    public void showLoadError() {
    }

    @Override
    public void showSetting(CashierSetting cashierSetting) {
        orderProcessor.updateCashierSetting2(cashierSetting);
    }

    @Override
    public void showSavedSetting(CashierSetting cashierSetting) {
    }

    @Override
    public void showSaveError() {
    }

    @Override
    public void showDiscountRule(DiscountRule rule) {
        orderProcessor.setDiscountRule(rule);
    }

    @Override
    public void showCashierFee(CashierFee fee) {
        cashierFee = fee;
    }

    @Override
    public void showMember(Member member) {
    }

    @Override
    public void showError(String message) {
    }

    @Override
    public void onCancelResult(boolean reverse, int newStatus) {
    }

    @Override
    public void showSubscribeStatus(SubscribeStatus subscribeStatus) {
    }

    @Override
    public void onOpenPrepayChecked() {
    }

    @Override
    public void showScanResult(String scanResult) {
        ToastUtil.show(scanResult);
    }

    @Override
    public void showCoupons(CouponListEntity couponGroupList) {
    }

    @Override
    public void onAlreadyVerified() {
        presenter.swipeCard(order.orderNo, order.getRoundedToByFen());
    }

    @Override
    public void onShopRequiresVerify(ShopVerifyInfo shopVerifyInfo) {
    }

    @Override
    public void onNoShops() {
    }

    @Override
    public void showPayInfo(final PayResult.PayInfo payInfo) {
        SwipeCardEntity entity = new SwipeCardEntity();
        entity.setAmount(payInfo.amount);
        entity.setOrderNum(payInfo.orderNo);
        entity.setAmountYuan(AmountUtil.normalizeYuan(String.valueOf(payInfo.amount)));
        PosPayManager.getCashier().swipeCard(entity).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                com.youzan.pay.channel_sdk.bean.PayResult result = (com.youzan.pay.channel_sdk.bean.PayResult) o;
                printInfo = result.getPrintInfo();
                // "00" is the terminal's success code
                presenter.handlePayResult(new PayResultParam(payInfo.flowNo, result.getVoucher(), result.getCardNum(),
                        PosPayManager.getPayChannelType(), "00".equals(result.getRetCode()) ? 1 : 2));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                ToastUtil.show(throwable.getMessage());
            }
        });
    }

    @Override
    public void onSwipeResult(PayResultParam result, boolean reported) {
        Intent intent = new Intent(this, PaymentSuccessActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("pay_type", 104);
        intent.putExtra("FROM_ACTIVITY", 1010);
        intent.putExtra("sale_slip_entity", printInfo);
        startActivity(intent);
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected IPresenter createPresenter() {
        presenter = new SettlementPresenterProxy();
        presenter.attachView(this);
        return presenter;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.gathering_activity_gathering;
    }
}
