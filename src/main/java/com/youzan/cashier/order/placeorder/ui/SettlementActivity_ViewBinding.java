/*
 * Connects SettlementActivity's view fields and click handlers to the views of an inflated layout,
 * and disconnects them again. The constructor looks up each required id under the source view,
 * casts it to the field's type and stores it on the target. It also attaches debounced click
 * listeners that call gotoMemberDetail, submit and deleteMemberInfo. unbind must run once, after
 * binding: it clears every field, detaches the three listeners and drops the target, so a second
 * call throws.
 */
package com.youzan.cashier.order.placeorder.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.youzan.cashier.core.widget.shadow.ShadowAnimLayout;
import com.youzan.cashier.order.R;
import com.youzan.cashier.order.widget.gathering.AddCouponView;
import com.youzan.cashier.order.widget.payment.PaymentView;

public class SettlementActivity_ViewBinding<T extends SettlementActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; unbind uses null here to mean the bindings are
     * already cleared.
     */
    protected T target;

    /**
     * The view behind each click listener is kept here so unbind can detach its listener later.
     */
    private View memberInfoView;
    private View submitView;
    private View deleteMemberView;

    /**
     * Must run on the UI thread. Any id missing from source makes a required lookup throw, and the
     * quoted description is used in that error message.
     */
    @UiThread
    public SettlementActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The layout_member view serves as both a field and a click target, so it is looked up
        // once and then cast, not looked up twice.
        view = Utils.findRequiredView(source, R.id.layout_member, "field 'mMemberInfoLayout' and method 'gotoMemberDetail'");
        target.mMemberInfoLayout = Utils.castView(view, R.id.layout_member, "field 'mMemberInfoLayout'", LinearLayout.class);
        memberInfoView = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a double tap calls
        // gotoMemberDetail once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.gotoMemberDetail();
            }
        });
        target.mMemberNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'mMemberNameTextView'", TextView.class);
        target.mMemberPhoneTextView = Utils.findRequiredViewAsType(source, R.id.tv_member_num, "field 'mMemberPhoneTextView'", TextView.class);
        target.mDiscountLayout = Utils.findRequiredViewAsType(source, R.id.li_discount, "field 'mDiscountLayout'", LinearLayout.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvProductNum = Utils.findRequiredViewAsType(source, R.id.tv_product_count, "field 'tvProductNum'", TextView.class);
        target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotalPrice'", TextView.class);
        target.mOrderDiscountLayout = Utils.findRequiredViewAsType(source, R.id.rl_discount, "field 'mOrderDiscountLayout'", RelativeLayout.class);
        target.tvPreferentialWay = Utils.findRequiredViewAsType(source, R.id.tv_preferential_way, "field 'tvPreferentialWay'", TextView.class);
        target.tvDiscountMoney = Utils.findRequiredViewAsType(source, R.id.tv_discount_money, "field 'tvDiscountMoney'", TextView.class);
        target.mToZeroLayout = Utils.findRequiredViewAsType(source, R.id.rl_tozero, "field 'mToZeroLayout'", RelativeLayout.class);
        target.mToZeroTextView = Utils.findRequiredViewAsType(source, R.id.tv_tozero_amount, "field 'mToZeroTextView'", TextView.class);
        target.viewGoodsList = Utils.findRequiredViewAsType(source, R.id.product_container, "field 'viewGoodsList'", LinearLayout.class);
        target.mShadowAnimLayout = Utils.findRequiredViewAsType(source, R.id.settlement_discount_shadow, "field 'mShadowAnimLayout'", ShadowAnimLayout.class);
        target.couponView = Utils.findRequiredViewAsType(source, R.id.couponview, "field 'couponView'", AddCouponView.class);
        target.mShadowPaymentView = Utils.findRequiredViewAsType(source, R.id.payment_shadow, "field 'mShadowPaymentView'", ShadowAnimLayout.class);
        target.mPaymentView = Utils.findRequiredViewAsType(source, R.id.layout_payment, "field 'mPaymentView'", PaymentView.class);
        // The positive button serves as both the mSubmit field and the submit click target.
        view = Utils.findRequiredView(source, R.id.positive_button, "field 'mSubmit' and method 'submit'");
        target.mSubmit = Utils.castView(view, R.id.positive_button, "field 'mSubmit'", TextView.class);
        submitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });

        // img_delete_member has only a method binding and no field, so only its listener is wired
        // and kept.
        view = Utils.findRequiredView(source, R.id.img_delete_member, "method 'deleteMemberInfo'");
        deleteMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteMemberInfo();
            }
        });
    }

    /**
     * Reverses the constructor: first the fields are cleared, then the listeners are detached.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or an unbind on a cleared binding, fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMemberInfoLayout = null;
        target.mMemberNameTextView = null;
        target.mMemberPhoneTextView = null;
        target.mDiscountLayout = null;
        target.tvMoney = null;
        target.tvProductNum = null;
        target.tvTotalPrice = null;
        target.mOrderDiscountLayout = null;
        target.tvPreferentialWay = null;
        target.tvDiscountMoney = null;
        target.mToZeroLayout = null;
        target.mToZeroTextView = null;
        target.viewGoodsList = null;
        target.mShadowAnimLayout = null;
        target.couponView = null;
        target.mShadowPaymentView = null;
        target.mPaymentView = null;
        target.mSubmit = null;

        // Removing the listeners stops them from keeping a reference to the activity through the
        // anonymous classes.
        memberInfoView.setOnClickListener(null);
        memberInfoView = null;
        submitView.setOnClickListener(null);
        submitView = null;
        deleteMemberView.setOnClickListener(null);
        deleteMemberView = null;

        // Clearing target marks the binding as used, which the null check above relies on.
        this.target = null;
    }
}
