package com.youzan.cashier.order.placeorder.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.DialogUtil;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopSetting;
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
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.ScanCouponResult;
import com.youzan.cashier.core.rxbus.event.UseMemberDiscount;
import com.youzan.cashier.core.util.AmountUtil;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ICancelPayContract;
import com.youzan.cashier.order.common.presenter.payment.interfaces.ISwipeCardContract;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckOpenPrepayContract;
import com.youzan.cashier.order.common.presenter.placeorder.interfaces.ICheckPayOrderContract;
import com.youzan.cashier.order.payment.ui.PaymentSuccessActivity;
import com.youzan.cashier.order.placeorder.presenter.SettlementPresenterProxy;
import com.youzan.cashier.order.widget.gathering.AddCouponView;
import com.youzan.cashier.support.core.SwipeCardEntity;
import com.youzan.pay.channel_sdk.bean.PrintInfo;
import com.youzan.router.Navigator;

import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * What the settlement screens (settlement of a placed order, quick collection) share: the settlement presenter's
 * views, the order's discounts through {@link OrderProcessor}, and the card payment through the terminal.
 */
public abstract class AbsSettlementActivity extends AbsBackActivity implements ISettlementContract.ISettlementView,
        ICashierSettingContract.ICashierSettingView, DiscountRulePresenter.IDiscountRuleView,
        ISwipeCardContract.ISwipeCardView, ICashierFeeContract.ICashierFeeView,
        ICancelPayContract.ICancelPayView, ICheckOpenPrepayContract.ICheckOpenPrepayView,
        ICheckPayOrderContract.ICheckPayOrderView, IScanCouponView,
        VerifyAuthorityProcessor.OnVerifyAuthorityListener, OrderProcessor.OnProcessListener,
        AddCouponView.ItemClickListener {

    /** FROM_ACTIVITY given to the payment success screen. */
    private final int fromActivity;

    protected SettlementPresenterProxy presenter;
    protected OrderProcessor orderProcessor;
    protected Order order;
    protected CashierFee cashierFee;
    private PrintInfo printInfo;
    /** the terminal's word on the last card sale (why it was declined or left) */
    private String cardPayInfo;

    private final CompositeSubscription subscriptions = new CompositeSubscription();

    protected AbsSettlementActivity(int fromActivity) {
        this.fromActivity = fromActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the member (member detail's "use") and the coupon (coupon scan) chosen for this order
        subscriptions.add(RxBus.getInstance().observe(UseMemberDiscount.class).subscribe(new Action1<UseMemberDiscount>() {
            @Override
            public void call(UseMemberDiscount memberDiscount) {
                orderProcessor.updateMemberDiscount(memberDiscount);
            }
        }));
        subscriptions.add(RxBus.getInstance().observe(ScanCouponResult.class).subscribe(new Action1<ScanCouponResult>() {
            @Override
            public void call(ScanCouponResult couponResult) {
                orderProcessor.updateCouponDiscount(couponResult);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        subscriptions.clear();
        super.onDestroy();
    }

    /** The discount rule DiscountRulePresenter cached last, used until the current one loads. */
    @Nullable
    protected static DiscountRule cachedDiscountRule() {
        ShopSetting setting = BaseSharedPreferences.getInstance().getValue("shop_setting", ShopSetting.class);
        return setting == null ? null : setting.discountRule;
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
        orderProcessor.updateCashierSetting(cashierSetting);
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
    public void showSubscribeStatus(SubscribeStatus subscribeStatus) {
    }

    @Override
    public void onOpenPrepayChecked() {
    }

    @Override
    public void onAlreadyVerified() {
        presenter.swipeCard(order.orderNo, order.getRoundedToByFen());
    }

    @Override
    public void onShopRequiresVerify(ShopVerifyInfo shopVerifyInfo) {
        // status 2: the verification is under review; else the shop's verification (company or personal) is to do
        if (shopVerifyInfo.status == 2) {
            showVerifyDialog(R.string.settlement_card_pay_verifying, "//shop/verify_result", shopVerifyInfo);
        } else {
            showVerifyDialog(R.string.settlement_card_pay_needs_verify,
                    shopVerifyInfo.type == 2 ? "//shop/verify_company" : "//shop/verify_individual", shopVerifyInfo);
        }
    }

    @Override
    public void onNoShops() {
        showVerifyDialog(R.string.settlement_card_pay_needs_verify, "//shop/verify_individual", null);
    }

    /** Card pay waits for a verified shop: the dialog says why and leads to the shop's verification page. */
    private void showVerifyDialog(int message, final String url, final ShopVerifyInfo shopVerifyInfo) {
        DialogUtil.showDialog(this, null, getString(message), getString(R.string.settlement_goto_verify),
                getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("ARGS_SHOP_VERIFY_INFO", shopVerifyInfo);
                        new Navigator.Builder(AbsSettlementActivity.this).putExtras(bundle).build().navigate(url);
                    }
                }, null, true);
    }

    @Override
    public void showPayInfo(final PayResult.PayInfo payInfo) {
        SwipeCardEntity entity = new SwipeCardEntity();
        entity.setAmount(payInfo.amount);
        entity.setOrderNum(payInfo.orderNo);
        entity.setAmountYuan(AmountUtil.normalizeYuan(String.valueOf(payInfo.amount)));
        entity.setNumber(String.valueOf(order.productNum));
        entity.setTotalMoney(order.getBalanceDue());
        entity.setDiscountWay(order.discountInfo);
        entity.setDiscountMoney(order.getDiscount());
        PosPayManager.getCashier().swipeCard(entity).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                com.youzan.pay.channel_sdk.bean.PayResult result = (com.youzan.pay.channel_sdk.bean.PayResult) o;
                printInfo = result.getPrintInfo();
                cardPayInfo = result.getRetInfo();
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
        if (result.getStatus() != 1) {
            // declined at the terminal or left there: say why and stay here, the order still to pay
            ToastUtil.show(cardPayInfo);
            return;
        }
        // the receipt shows the amount paid and the pay way
        order.customerMoney = order.getRoundedToByFen();
        order.setPayWay(getString(R.string.payment_swipe_card));
        Intent intent = new Intent(this, PaymentSuccessActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("pay_type", 104);
        intent.putExtra("FROM_ACTIVITY", fromActivity);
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
        orderProcessor.updateDiscountInfo(discount);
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
    public void onBuyerMismatch() {
        ToastUtil.show(R.string.settlement_coupon_buyer_mismatch);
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
}
