/*
 * Shows the result screen after a payment or card recharge, prints receipts and sale slips, and
 * routes the user onward. On a fresh start, onCreate reads the order, recharge info, pay type,
 * source screen and sale-slip data from the intent extras and uploads POS info. When auto-print is
 * on, it prints the receipt, prints the sale slip and then the receipt, or first loads the
 * recharge detail. The presenterProxy built in createPresenter carries out requests, and results
 * return through the view callbacks here: showRechargeDetail resumes printing, showVerifyEntity
 * fills the limit hint, and showRemainingTime and onCountFinished drive the print button. The back
 * key and the continue button share navigateAfterPay.
 */
package com.youzan.cashier.order.payment.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.youzan.cashier.base.AbsBackActivity;
import com.youzan.cashier.base.IPresenter;
import com.youzan.cashier.base.utils.ToastUtil;
import com.youzan.cashier.core.contract.ITimeCounterContract;
import com.youzan.cashier.core.contract.presenter.TimeCounterPresenter;
import com.youzan.cashier.core.data.BaseSharedPreferences;
import com.youzan.cashier.core.data.info.ShopInfo;
import com.youzan.cashier.core.enums.Enums;
import com.youzan.cashier.core.http.entity.GetCurAndAllShopVerifyEntity;
import com.youzan.cashier.core.http.entity.GetCurShopVerifyLimit;
import com.youzan.cashier.core.http.entity.Order;
import com.youzan.cashier.core.http.entity.OrderMemberInfo;
import com.youzan.cashier.core.http.entity.RechargeDetail;
import com.youzan.cashier.core.http.entity.RechargeOrderInfo;
import com.youzan.cashier.core.http.entity.ShopVerifyLimitEntity;
import com.youzan.cashier.core.presenter.prepay.RechargeDetailPresenter;
import com.youzan.cashier.core.presenter.shopverify.VerifyLimitAmountPresenter;
import com.youzan.cashier.core.presenter.shopverify.interfaces.IVerifyLimitAmountContract;
import com.youzan.cashier.core.rxbus.RxBus;
import com.youzan.cashier.core.rxbus.event.RefundSuccessEvent;
import com.youzan.cashier.core.util.LogUtil;
import com.youzan.cashier.core.util.PrinterUtil;
import com.youzan.cashier.core.util.ShopUtil;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.common.presenter.payment.PosInfoUploadPresenter;
import com.youzan.cashier.order.gathering.ui.GatheringActivity;
import com.youzan.cashier.order.payment.presenter.IPaymentSuccessContract;
import com.youzan.cashier.order.payment.presenter.PaymentSuccessPresenterProxy;
import com.youzan.cashier.order.placeorder.ui.PlaceOrderActivity;
import com.youzan.pay.channel_sdk.bean.PrintInfo;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.List;

/**
 * Activity to show that the payment has been done.
 */
@Nav("//kaidan/success")
public class PaymentSuccessActivity extends AbsBackActivity implements ITimeCounterContract.ITimeCounterView,
        RechargeDetailPresenter.IRechargeDetailView, IVerifyLimitAmountContract.IVerifyLimitAmountView,
        PosInfoUploadPresenter.IPosInfoUploadView, IPaymentSuccessContract.IPaymentSuccessView {

    /**
     * Filled in by PaymentSuccessActivity_ViewBinding and set back to null by its unbind, which is
     * why the timer callbacks check mPrintReceiptView before using it.
     */
    @BindView(R.id.tv_amount)
    TextView mAmountTextView;
    @BindView(R.id.print_shopping_receipt)
    TextView mPrintReceiptView;
    @BindView(R.id.show_sale_slip_detail)
    TextView mShowSaleSlip;
    @BindView(R.id.continue_pay)
    View mContinuePayView;
    @BindView(R.id.limit_amount_hint)
    TextView mLimitAmountHint;

    private PaymentSuccessPresenterProxy presenterProxy;
    /**
     * Last entity received in showVerifyEntity; stays null until that callback arrives, and while
     * it is null limitAmountAction does nothing for admins.
     */
    private GetCurAndAllShopVerifyEntity shopVerifyEntity;

    /**
     * Whether automatic printing order is enabled.
     */
    private boolean autoPrintEnabled = false;

    /**
     * the order for the payment.
     */
    @Nullable
    private Order order;

    /**
     * the recharge order, if any.
     */
    @Nullable
    private RechargeOrderInfo rechargeOrderInfo;

    /**
     * details of the recharge order, loaded before printing.
     */
    private RechargeDetail rechargeDetail;

    /**
     * pay type.
     */
    private int payType = 201;
    /**
     * Source-screen code from the FROM_ACTIVITY extra; navigateAfterPay routes on 1010, 1020 and
     * 1030, and any other value, including the 0 that getInt returns when the extra is missing,
     * takes the fallback branch.
     */
    private int fromActivity;

    /**
     * Sale-slip data from the sale_slip_entity extra; when null, the sale-slip button is hidden
     * and auto-print prints only the receipt.
     */
    @Nullable
    private PrintInfo printInfo;

    /**
     * is the order pay for push.
     */
    private boolean orderPayForPush = false;

    @Override
    public void showRemainingTime(long second) {
        if (!isFinishing() && mPrintReceiptView != null) {
            // The value is divided by 1000 before display, so it is read as milliseconds: 5000
            // shows 5. The button stays disabled until onCountFinished enables it again.
            mPrintReceiptView.setText(String.format(getString(R.string.print_shopping_receipt_format), second / 1000));
            mPrintReceiptView.setEnabled(false);
        }
    }

    @Override
    public void onCountFinished() {
        // Skips updates that arrive after the screen started finishing or after the views were
        // unbound.
        if (!isFinishing() && mPrintReceiptView != null) {
            mPrintReceiptView.setText(R.string.print_shopping_receipt);
            mPrintReceiptView.setEnabled(true);
        }
    }

    @OnClick(R.id.print_shopping_receipt)
    void onPrintBtnClicked() {
        printPendingReceipt(false);
    }

    @OnClick(R.id.show_sale_slip_detail)
    void onShowSaleSlipDetail() {
        // The second argument is false, so a successful slip print is not followed by a receipt.
        printSaleSlip(false, false);
    }

    @OnClick(R.id.continue_pay)
    void continuePay() {
        navigateAfterPay();
    }

    @OnClick(R.id.limit_amount_hint)
    void limitAmountAction() {
        // Uses an empty ShopInfo when none is stored, and the admin check is then made on that
        // default.
        ShopInfo shopInfo = BaseSharedPreferences.getInstance()
                .getValueOrDefault("shop_info", ShopInfo.class, new ShopInfo());
        if (shopInfo.isAdminRole()) {
            if (shopVerifyEntity != null) {
                // For admins: a company certification in progress opens the verify result page;
                // any other status except completed company certification opens the company verify
                // page; a completed company certification does nothing.
                if (shopVerifyEntity.currentQuota.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT_DOING.getCode()) {
                    new Navigator.Builder(this)
                            .build()
                            .navigate("//shop/verify_result");
                } else if (shopVerifyEntity.currentQuota.shopCertStatus != Enums.ShopVerifyLimit.COMPANY_CERT.getCode()) {
                    new Navigator.Builder(this)
                            .build()
                            .navigate("//shop/verify_company");
                }
            }
        } else {
            ToastUtil.show(R.string.shop_verify_please_contract_shop_owner_hint);
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same routing as the continue button instead of just closing the screen.
        navigateAfterPay();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything below runs only on a fresh start; when the activity is recreated from saved
        // state, the fields are not read from the intent again, so they keep their initial values.
        if (savedInstanceState == null) {
            setTitle(R.string.card_pay_done);
            Intent intent = getIntent();
            if (null != intent && null != intent.getExtras()) {
                Bundle extras = intent.getExtras();
                order = (Order) extras.get("order");
                rechargeOrderInfo = extras.getParcelable("extra_recharge_orderinfo");
                orderPayForPush = extras.getBoolean("order_pay_for_push", false);
                // 201 is used when the extra is absent; below, payType is only compared with 105.
                payType = extras.getInt("pay_type", 201);
                fromActivity = extras.getInt("FROM_ACTIVITY");
                printInfo = (PrintInfo) extras.getSerializable("sale_slip_entity");
            }
            if (order != null) {
                mAmountTextView.setText(String.format(getResources().getString(R.string.amount_format), order.getRoundedTo()));
            }

            mShowSaleSlip.setVisibility(printInfo == null ? View.GONE : View.VISIBLE);

            // Needs both sale-slip data and an order; presenterProxy must already have been built
            // by createPresenter, and the upload result is only logged in showUploadResult.
            if (printInfo != null && order != null) {
                presenterProxy.uploadPosInfo(printInfo.getPosInfo(), order.flowNo);
            }

            // Auto-print counts as on when the setting has never been stored.
            autoPrintEnabled = BaseSharedPreferences.getInstance()
                    .getValueOrDefault("auto_print_order_setting",
                            Boolean.class, true);

            // No auto-print when payType is 105. Otherwise an order without a slip prints the
            // receipt, an order with a slip prints the slip and then the receipt, and a recharge
            // order disables the print button and loads its detail, with printing resumed in
            // showRechargeDetail.
            if (autoPrintEnabled && payType != 105) {
                if (rechargeOrderInfo == null) {
                    if (printInfo == null) {
                        printReceipt(true);
                    } else {
                        printSaleSlip(true, true);
                    }
                } else {
                    mPrintReceiptView.setEnabled(false);
                    presenterProxy.loadRechargeDetail(rechargeOrderInfo.snapOrderNo);
                }
            }

            // Runs whether or not anything was printed; the answer arrives in showVerifyEntity.
            presenterProxy.checkVerifyLimit();
        }
    }

    /**
     * Without sale-slip data only a toast is shown. The slip printer receives the inverse of
     * modePos; on success the receipt follows with the original modePos when printReceipt is true.
     * A cancel opens the device main route, and a failure does nothing.
     */
    private void printSaleSlip(final boolean modePos, final boolean printReceipt) {
        if (null == printInfo) {
            ToastUtil.show(R.string.params_error);
            return;
        }
        PrinterUtil.printInfo(this, printInfo, !modePos, new PrinterUtil.onPrintListener() {
            @Override
            public void onSuccess() {
                //go printReceipt
                if (printReceipt) {
                    printReceipt(modePos);
                }
            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onCancel() {
                Navigator.ActivityRouter navigator = new Navigator.Builder(PaymentSuccessActivity.this).build();
                navigator.navigate("//device/main");
            }
        });
    }


    /**
     * A recharge order needs its detail before it can be printed: the first press disables the
     * button and loads the detail, and showRechargeDetail then prints with modePos true, not the
     * value passed here. Once the detail is stored, later presses print directly.
     */
    private void printPendingReceipt(boolean modePos) {
        if (rechargeOrderInfo != null && rechargeDetail == null) {
            mPrintReceiptView.setEnabled(false);
            presenterProxy.loadRechargeDetail(rechargeOrderInfo.snapOrderNo);
        } else {
            printReceipt(modePos);
        }
    }

    private void printReceipt(final boolean modePos) {
        // Picks the payload: an order wins over a recharge, and a recharge is used only after its
        // detail has loaded. If neither applies, data stays null and is passed on as it is.
        Parcelable data = null;
        if (order != null) {
            if (order.localMember != null) {
                // Copies the local member's mobile and name and the order's card number into a new
                // OrderMemberInfo on the order itself, so the printed receipt carries them.
                OrderMemberInfo orderMemberInfo = new OrderMemberInfo();
                orderMemberInfo.mobile = order.localMember.mobile;
                orderMemberInfo.memberName = order.localMember.name;
                orderMemberInfo.cardNo = order.memberCardNo;
                order.mMemberInfo = orderMemberInfo;
            }
            data = order;
        } else if (rechargeOrderInfo != null && rechargeDetail != null) {
            // The loaded detail is given the recharge order number before it is printed.
            rechargeDetail.rechargeOrderNo = rechargeOrderInfo.rechargeOrderNo;
            data = rechargeDetail;
        }
        // The button stays disabled during printing; only the failure callback enables it again.
        mPrintReceiptView.setEnabled(false);
        // The final argument is true only for an order paid in cash; a recharge print always
        // passes false.
        PrinterUtil.printReceipt(this, data, modePos, new PrinterUtil.onPrintListener() {
            @Override
            public void onSuccess() {
                presenterProxy.stopTimeCounter();
            }

            @Override
            public void onFailure() {
                mPrintReceiptView.setEnabled(true);
            }

            @Override
            public void onCancel() {
                Navigator.ActivityRouter navigator = new Navigator.Builder(PaymentSuccessActivity.this).build();
                navigator.navigate("//device/main");
            }
        }, order != null && order.isCashPay());
    }

    /**
     * Routing order: a push payment only closes; a refund posts a RefundSuccessEvent and returns
     * to home with tab index 1; codes 1010, 1020 and 1030 go back to the gathering, place-order
     * and cross-device order screens with CLEAR_TOP; otherwise a recharge closes and anything else
     * returns home. Only the push, refund and recharge branches call finish.
     */
    private void navigateAfterPay() {
        if (orderPayForPush) {
            finish();
        } else if (getIntent().getBooleanExtra("from_refund_order", false)) {
            RxBus.getInstance().post(new RefundSuccessEvent(""));
            Bundle data = new Bundle();
            data.putInt("args_tab_index", 1);
            Navigator.ActivityRouter navigator = new Navigator.Builder(this).putExtras(data).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).build();
            navigator.navigate("//home/main");
            finish();
        } else if (fromActivity == 1010) {
            Intent intent = new Intent(getContext(), GatheringActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fromActivity == 1020) {
            Intent intent = new Intent(getContext(), PlaceOrderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else if (fromActivity == 1030) {
            Bundle bundle = new Bundle();
            // Reads order.orderNo, so this branch relies on an order having been passed in the
            // extras.
            bundle.putString("pay_success_order_no", order.orderNo);
            Navigator.ActivityRouter navigator = new Navigator.Builder(this).putExtras(bundle).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .build();
            navigator.navigate("//kaidan/cross_device_order");
        } else {
            if (rechargeOrderInfo != null) {
                finish();
            } else {
                Navigator.ActivityRouter navigator = new Navigator.Builder(this).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).build();
                navigator.navigate("//home/main");
            }
        }
    }

    @Override
    public void showVerifyEntity(GetCurAndAllShopVerifyEntity verifyEntity) {
        shopVerifyEntity = verifyEntity;
        // The hint is filled only when the current certification is not company certification; in
        // that case the view keeps its layout text.
        if (verifyEntity.currentQuota.shopCertStatus != Enums.ShopVerifyLimit.COMPANY_CERT.getCode()) {
            String content = getString(R.string.limit_amount_trade_success_hint);

            String companyAmount = null;
            // Finds the company-certification quota among all quotas; if several match the last
            // one wins, and if none match companyAmount stays null.
            for (ShopVerifyLimitEntity entity : verifyEntity.allQuota) {
                if (entity.shopCertStatus == Enums.ShopVerifyLimit.COMPANY_CERT.getCode()) {
                    companyAmount = ShopUtil.getLimitAmountText(this, entity.quota);
                }
            }

            // The template receives three values: the current certification label, its quota text
            // and the company quota text.
            String amount = String.format(content, ShopUtil.getVerifyLimitText(verifyEntity.currentQuota.shopCertStatus),
                    ShopUtil.getLimitAmountText(this, verifyEntity.currentQuota.quota), companyAmount);
            SpannableString spannableString = new SpannableString(amount);
            // Colors the last six characters, e.g. a 40-character hint gets the span from 34 to
            // 40; the formatted text must have at least six characters for the span to be valid.
            spannableString.setSpan(new ForegroundColorSpan(
                            Color.parseColor("#EE9900")), amount.length() - 6, amount.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            mLimitAmountHint.setText(spannableString);
        }
    }

    @Override
    public void showCurrentLimit(GetCurShopVerifyLimit getCurShopVerifyLimit) {

    }

    @Override
    public void showRechargeDetail(RechargeDetail rechargeDetail) {
        // Stores the detail so printReceipt can use it and later presses skip the reload, then
        // prints with modePos true.
        this.rechargeDetail = rechargeDetail;
        printReceipt(true);
    }

    @Override
    public void showLimits(List<ShopVerifyLimitEntity> shopVerifyLimitList) {

    }

    @Override
    public void showUploadResult(boolean result) {
        LogUtil.logInfo("uploadSuccess===>" + result);
    }

    @NonNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected IPresenter createPresenter() {
        // Builds one proxy over four new presenters and attaches this activity to all of them at
        // once; onCreate's body uses presenterProxy, so this must have run first.
        presenterProxy = new PaymentSuccessPresenterProxy(new TimeCounterPresenter(),
                new RechargeDetailPresenter(),
                new VerifyLimitAmountPresenter(), new PosInfoUploadPresenter());
        presenterProxy.attachView(this);
        return presenterProxy;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.payment_activity_card_payment_success;
    }
}
