package com.youzan.cashier.order.placeorder.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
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
import com.youzan.cashier.core.http.entity.request.SaleItems;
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
import com.youzan.cashier.core.widget.shadow.ShadowAnimLayout;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ISwipeCardContract;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckOpenPrepayContract;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckPayOrderContract;
import com.youzan.cashier.order.payment.ui.PaymentSuccessActivity;
import com.youzan.cashier.order.placeorder.presenter.SettlementPresenterProxy;
import com.youzan.cashier.order.widget.gathering.AddCouponView;
import com.youzan.cashier.order.widget.payment.PaymentView;
import com.youzan.router.Navigator;
import com.youzan.cashier.support.core.SwipeCardEntity;
import com.youzan.pay.channel_sdk.bean.PrintInfo;

import rx.functions.Action1;

import android.content.Intent;

import java.util.List;

/**
 * Settlement: checks the order, its discounts and rounding, then opens the payment panel.
 */
public class SettlementActivity extends AbsBackActivity implements ISettlementContract.ISettlementView,
        ICashierSettingContract.ICashierSettingView, DiscountRulePresenter.IDiscountRuleView,
        ISwipeCardContract.ISwipeCardView, ICashierFeeContract.ICashierFeeView,
        ICancelPayContract.ICancelPayView, ICheckOpenPrepayContract.ICheckOpenPrepayView,
        ICheckPayOrderContract.ICheckPayOrderView, IScanCouponView,
        VerifyAuthorityProcessor.OnVerifyAuthorityListener, OrderProcessor.OnProcessListener,
        PaymentView.ItemClickListener, AddCouponView.ItemClickListener {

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

    private SettlementPresenterProxy presenter;
    private OrderProcessor orderProcessor;
    private Order order;
    private boolean fromRefundOrder;
    private CashierFee cashierFee;
    private PrintInfo printInfo;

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
        orderProcessor = new OrderProcessor(order, null);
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
    public void showDiscountUnavailable() {
        ToastUtil.show(R.string.settlement_discount_unavailable);
    }

    @Override
    public void showServiceSubscription(ServiceSubscription serviceSubscription) {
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
        mPaymentView.setCashierFee(fee);
    }

    @Override
    public void showMember(Member member) {
    }

    @Override
    public void showError(String message) {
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
        intent.putExtra("FROM_ACTIVITY", 1020);
        intent.putExtra("sale_slip_entity", printInfo);
        startActivity(intent);
    }

    @Override
    public void onCancelResult(boolean reverse, int newStatus) {
    }

    @Override
    public void showScanResult(String scanResult) {
        ToastUtil.show(scanResult);
    }

    @Override
    public void showCoupons(CouponListEntity couponGroupList) {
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
        couponView.setRates(discountList);
    }

    @Override
    public void onDiscountClosed() {
    }

    @Override
    public void onDiscountApplied(@Nullable int[] groupTypes, int type, String formattedDiscount, String id, boolean showHint) {
    }

    @Override
    public void onDiscountRemoved(@NonNull int[] types) {
    }

    @Override
    public void onOrderRefreshed() {
        order = orderProcessor.getOrder();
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
    public void onBuyerMismatch() {
    }

    @Override
    public boolean onAtLeastUnmet(long atLeast) {
        return false;
    }

    @Override
    public void onDiscountHint(String discountHint, int couponType) {
        ToastUtil.show(discountHint);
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
        return R.layout.placeorder_activity_settlement;
    }
}
