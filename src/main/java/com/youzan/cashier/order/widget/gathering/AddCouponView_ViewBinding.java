/*
 * Connects the seven AddCouponView view fields to the ids in its inflated layout, and clears them
 * again on unbind. Each lookup is required and typed, so a missing id or a wrong type throws
 * during construction. No listeners are attached here, because AddCouponView sets its own in
 * initView.
 */
package com.youzan.cashier.order.widget.gathering;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youzan.cashier.base.widget.item.ListItemView;
import com.youzan.cashier.order.R;

public class AddCouponView_ViewBinding<T extends AddCouponView> implements Unbinder {
    protected T target;

    /**
     * Must run on the UI thread, after the layout has been inflated into source.
     */
    @UiThread
    public AddCouponView_ViewBinding(T target, View source) {
        this.target = target;

        target.mDiscountTipTextView = Utils.findRequiredViewAsType(source, R.id.tv_discount_tip, "field 'mDiscountTipTextView'", TextView.class);
        target.rvDiscount = Utils.findRequiredViewAsType(source, R.id.rv_discount, "field 'rvDiscount'", RecyclerView.class);
        target.mScanItem = Utils.findRequiredViewAsType(source, R.id.coupon_item_scan, "field 'mScanItem'", ListItemView.class);
        target.mMemberItem = Utils.findRequiredViewAsType(source, R.id.coupon_item_member, "field 'mMemberItem'", ListItemView.class);
        target.mCusRate = Utils.findRequiredViewAsType(source, R.id.customer_coupon_item_rate, "field 'mCusRate'", ListItemView.class);
        target.mCusDiscount = Utils.findRequiredViewAsType(source, R.id.customer_coupon_item_discount, "field 'mCusDiscount'", ListItemView.class);
        // onlineDiscountContainer is bound as a plain View, with no cast to a subtype.
        target.onlineDiscountContainer = Utils.findRequiredView(source, R.id.online_discount, "field 'onlineDiscountContainer'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice, or unbinding a cleared binding, throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mDiscountTipTextView = null;
        target.rvDiscount = null;
        target.mScanItem = null;
        target.mMemberItem = null;
        target.mCusRate = null;
        target.mCusDiscount = null;
        target.onlineDiscountContainer = null;

        // Clearing target marks the binding as used, which the null check above relies on.
        this.target = null;
    }
}
