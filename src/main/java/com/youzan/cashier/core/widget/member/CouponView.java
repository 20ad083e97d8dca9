package com.youzan.cashier.core.widget.member;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Coupon tile: the value (an amount or a discount rate), the coupon's name and its condition.
 */
public class CouponView extends LinearLayout {

    private TextView valueView;
    private TextView nameView;
    private TextView conditionView;

    public CouponView(Context context) {
        this(context, null);
    }

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        valueView = new TextView(context);
        nameView = new TextView(context);
        conditionView = new TextView(context);
        addView(valueView);
        addView(nameView);
        addView(conditionView);
    }

    public void setDiscount(String amount) {
        valueView.setText("¥" + amount);
    }

    public void setDiscountRate(String rate) {
        valueView.setText(rate);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setCondition(String condition) {
        conditionView.setText(condition);
        conditionView.setVisibility(condition == null || condition.isEmpty() ? GONE : VISIBLE);
    }
}
