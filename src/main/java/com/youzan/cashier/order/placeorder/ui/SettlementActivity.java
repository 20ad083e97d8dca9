package com.youzan.cashier.order.placeorder.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.http.entity.CashierFee;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderDiscount;
import com.youzan.cashier.core.http.entity.SubscribeStatus;
import com.youzan.cashier.core.http.entity.request.SaleItems;
import com.youzan.cashier.core.logic.OrderProcessor;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.core.widget.shadow.ShadowAnimLayout;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.widget.gathering.AddCouponView;
import com.youzan.cashier.order.widget.payment.PaymentView;
import com.youzan.router.Navigator;

import java.util.List;

/**
 * Settlement: checks the order, its discounts and rounding, then opens the payment panel.
 */
public class SettlementActivity extends AbsSettlementActivity implements PaymentView.ItemClickListener {

    LinearLayout mMemberInfoLayout;
    TextView mMemberNameTextView;
    TextView mMemberPhoneTextView;
    LinearLayout mDiscountLayout;
    TextView tvMoney;
    TextView tvProductNum;
    TextView tvTotalPrice;
    RelativeLayout mOrderDiscountLayout;
    TextView tvPreferentialWay;
    TextView tvDiscountMoney;
    RelativeLayout mToZeroLayout;
    TextView mToZeroTextView;
    LinearLayout viewGoodsList;
    ShadowAnimLayout mShadowAnimLayout;
    AddCouponView couponView;
    ShadowAnimLayout mShadowPaymentView;
    PaymentView mPaymentView;
    TextView mSubmit;

    private boolean fromRefundOrder;

    public SettlementActivity() {
        super(1020);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settlement_title);
        order = getIntent().getParcelableExtra("order_info");
        fromRefundOrder = getIntent().getBooleanExtra("from_refund_order", false);
        int fromActivity = getIntent().getIntExtra("FROM_ACTIVITY", -1);
        if (order == null) {
            ToastUtil.show(R.string.params_error);
            finish();
            return;
        }
        mPaymentView.setFromActivity(fromActivity);
        mPaymentView.setItemClickListener(this);
        couponView.setItemClickListener(this);
        orderProcessor = new OrderProcessor(order, cachedDiscountRule());
        orderProcessor.setOnProcessListener(this);

        showProducts();
        showMember();
        orderProcessor.refreshOrder();

        presenter.loadCashierSettings();
        presenter.loadDiscountRules();
        presenter.loadCashierFee();
        presenter.checkPrepay();
    }

    private void showProducts() {
        viewGoodsList.removeAllViews();
        int count = 0;
        if (order.products != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (SaleItems item : order.products) {
                View row = inflater.inflate(R.layout.placeorder_layout_settlement_goods_item, viewGoodsList, false);
                ((TextView) row.findViewById(R.id.tv_name)).setText(item.productName);
                ((TextView) row.findViewById(R.id.tv_count)).setText("x" + AmountUtil.formatYuanFromLi(item.amount));
                ((TextView) row.findViewById(R.id.tv_price)).setText(item.getTotalPriceString());
                viewGoodsList.addView(row);
                count += item.isWeighType() ? 1 : item.amount / 1000;
            }
        }
        tvProductNum.setText(String.format(getString(R.string.settlement_product_count), count));
    }

    private void showMember() {
        if (order.localMember != null) {
            mMemberInfoLayout.setVisibility(View.VISIBLE);
            mMemberNameTextView.setText(order.localMember.name);
            mMemberPhoneTextView.setText(order.localMember.mobile);
        } else {
            mMemberInfoLayout.setVisibility(View.GONE);
        }
    }

    void gotoMemberDetail() {
        if (order.localMember != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("member_detail", order.localMember);
            new Navigator.Builder(this).putExtras(bundle).build().navigate("//scrm/member/detail");
        }
    }

    void deleteMemberInfo() {
        orderProcessor.clearMemberInfo();
        showMember();
    }

    void submit() {
        order = orderProcessor.getOrder();
        presenter.prepareSettlement(order);
    }

    @Override
    public void showOrderSettled(Order settled) {
        mPaymentView.show(order, mShadowPaymentView);
    }

    @Override
    public void onItemClick(int type) {
        presenter.checkPayOrder(order.getRoundedToByFen(), type);
    }

    @Override
    public void showPayOrderState(int type) {
        mPaymentView.pay(type, fromRefundOrder);
    }

    @Override
    public void showPayOrderError(String message) {
        DialogUtil.showDialog(this, null, message, getString(R.string.confirm), null, null, null, true);
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        DialogUtil.showDialog(this, getString(R.string.settlement_stock_lack), errorMessage,
                getString(R.string.confirm), null, null, null, true);
    }

    @Override
    public void showCashierFee(CashierFee fee) {
        super.showCashierFee(fee);
        mPaymentView.setCashierFee(fee);
    }

    @Override
    public void showSubscribeStatus(SubscribeStatus subscribeStatus) {
        mPaymentView.setPrepayStatus(subscribeStatus != null && subscribeStatus.isValid == 1);
    }

    @Override
    public void onOpenPrepayChecked() {
        mPaymentView.setPrepayStatus(false);
    }

    @Override
    public void onDiscountsLoaded(List<OrderDiscount> discountList) {
        couponView.setRates(discountList);
    }

    @Override
    public void onOrderRefreshed() {
        order = orderProcessor.getOrder();
        showMember();
        tvTotalPrice.setText(order.getBalanceDue());
        tvMoney.setText(order.getRoundedTo());
        long discount = order.getDiscountByFen();
        mOrderDiscountLayout.setVisibility(discount > 0 ? View.VISIBLE : View.GONE);
        tvDiscountMoney.setText("-" + order.getDiscount());
        long toZero = order.getBalanceDueByFen() - discount - order.getRoundedToByFen();
        mToZeroLayout.setVisibility(toZero > 0 ? View.VISIBLE : View.GONE);
        mToZeroTextView.setText("-" + AmountUtil.normalizeYuan(String.valueOf(toZero)));
    }

    @Override
    public boolean onAtLeastUnmet(long atLeast) {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.placeorder_activity_settlement;
    }
}
