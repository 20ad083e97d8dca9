package com.youzan.cashier.order.gathering.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.logic.OrderProcessor;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.payment.PaymentProcessor;
import com.youzan.cashier.order.placeorder.ui.AbsSettlementActivity;
import com.youzan.cashier.order.widget.gathering.AddCouponView;
import com.youzan.cashier.order.widget.gathering.GatheringView;

import java.util.List;

/**
 * Quick collection: amounts keyed on the pad (joined by "+"), member and discounts, then the payment-type grid.
 */
public class GatheringActivity extends AbsSettlementActivity implements GatheringView.ItemClickListener {

    private GatheringView gatheringView;
    private PaymentProcessor paymentProcessor = new PaymentProcessor();

    public GatheringActivity() {
        super(1010);
        order = new Order();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.gathering_title);
        gatheringView = (GatheringView) findViewById(R.id.gathering_view);
        gatheringView.setItemClickListener(this);
        ((AddCouponView) findViewById(R.id.couponview)).setItemClickListener(this);
        orderProcessor = new OrderProcessor(order, cachedDiscountRule());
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
    public void onDiscountsLoaded(List<OrderDiscount> discountList) {
        ((AddCouponView) findViewById(R.id.couponview)).setRates(discountList);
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
    public boolean onAtLeastUnmet(long atLeast) {
        gatheringView.showCouponFullReduction(atLeast);
        return true;
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        ToastUtil.show(errorMessage);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.gathering_activity_gathering;
    }
}
